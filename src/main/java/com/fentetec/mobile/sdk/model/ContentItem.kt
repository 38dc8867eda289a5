/*
 * Models one item of content that can be built from a JSON API response or rebuilt from an Android
 * Parcel, and can be written back out to JSON or to a Parcel. The JSON constructor reads a map
 * from JsonConverter and casts each entry to its property type. Dates go through one per-instance
 * DateFormatter and links go through java.net.URI, so a date or link that won't parse becomes null
 * instead of failing. writeToParcel and the Parcel constructor must move the twenty properties in
 * exactly the same order. equals, hashCode and toString all use the same twenty properties.
 */
package com.fentetec.mobile.sdk.model

import android.os.Parcel
import android.os.Parcelable
import core.JsonConverter
import core.SdkInstance
import com.fentetec.mobile.sdk.DateFormatter
import java.io.Serializable
import java.net.URI
import java.net.URISyntaxException
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Content item model. An object that represents an item of content.
 */
class ContentItem() : Serializable, Parcelable {

    /**
     * The same formatter both parses and formats dates (in the constructors, toJSON and
     * writeToParcel), so a date written out by this class reads back in the same format.
     */
    private val dateFormatter = DateFormatter()

    /**
     * Setters are private, so these values are assigned only inside the secondary constructors. An
     * instance made with the no-argument constructor keeps every property null.
     */
    var ID: String? = null
        private set
    var hashID: String? = null
        private set
    var title: String? = null
        private set
    var SKU: String? = null
        private set
    var description: String? = null
        private set
    var author: String? = null
        private set
    var siteName: String? = null
        private set
    var location: String? = null
        private set
    var tags: ArrayList<String>? = null
        private set
    var vars: HashMap<String, Any?>? = null
        private set
    var extraFields: HashMap<String, Any?>? = null
        private set
    var images: HashMap<String, Any?>? = null
        private set
    var date: Date? = null
        private set
    var expireDate: Date? = null
        private set
    var image: URI? = null
        private set
    var url: URI? = null
        private set
    var views: Int? = null
        private set
    var price: Int? = null
        private set
    var purchaseQuantity: Int? = null
        private set
    var inventory: Int? = null
        private set

    /**
     * Instantiate content item with an API response.
     */
    constructor(apiResponse: JSONObject) : this() {
        // If toMap returns null, every property stays null. The generic casts check only the outer
        // collection type, not the element types.
        JsonConverter.toMap(apiResponse)?.let { result ->
            ID = result["fentetec_id"] as String?
            hashID = result["fentetec_hash_id"] as String?
            title = result["title"] as String?
            SKU = result["sku"] as String?
            description = result["description"] as String?
            author = result["author"] as String?
            siteName = result["site_name"] as String?
            location = result["location"] as String?
            tags = result["tags"] as ArrayList<String>?
            vars = result["vars"] as HashMap<String, Any?>?
            extraFields = result["extra_fields"] as HashMap<String, Any?>?
            images = result["images"] as HashMap<String, Any?>?
            date = parseDate(result["date"] as String?)
            // Both dates go through parseDate, so a missing or unparseable value leaves the
            // property null.
            expireDate = parseDate(result["expire_date"] as String?)
            // These four entries must already be Int in the map; a value of any other type makes
            // the cast throw ClassCastException.
            views = result["views"] as Int?
            price = result["price"] as Int?
            purchaseQuantity = result["purchase_qty"] as Int?
            inventory = result["inventory"] as Int?
            url = parseUri(result["url"] as String?)
            image = parseUri(result["image"] as String?)
        }
    }

    /**
     * A null input returns null without calling the formatter. Any exception from parse, not only
     * a format error, is turned into null.
     */
    private fun parseDate(dateComponent: String?): Date? {
        return dateComponent?.let {
            try {
                dateFormatter.parse(it)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Only URISyntaxException is caught, and it is turned into null.
     */
    private fun parseUri(uriComponent: String?): URI? {
        return uriComponent?.let {
            try {
                URI(it)
            } catch (e: URISyntaxException) {
                null
            }
        }
    }

    /**
     * Constructor for Parcelable.
     */
    constructor(parcel: Parcel) : this() {
        // A Parcel stores no field names. Each read must match the write at the same position in
        // writeToParcel, or values get assigned to the wrong properties.
        ID = parcel.readString()
        hashID = parcel.readString()
        title = parcel.readString()
        SKU = parcel.readString()
        description = parcel.readString()
        author = parcel.readString()
        siteName = parcel.readString()
        location = parcel.readString()
        // This pairs with writeStringList, which also keeps a null list as null.
        tags = parcel.createStringArrayList()
        // The three maps travel through Java serialization, so every value inside them must be
        // Serializable to be written.
        vars = parcel.readSerializable() as HashMap<String, Any?>?
        extraFields = parcel.readSerializable() as HashMap<String, Any?>?
        images = parcel.readSerializable() as HashMap<String, Any?>?
        date = parseDate(parcel.readString())
        expireDate = parseDate(parcel.readString())
        // image is read before url because writeToParcel writes them in that order, even though
        // the JSON methods use the reverse order.
        image = parseUri(parcel.readString())
        url = parseUri(parcel.readString())
        // These four reads pair with writeOptionalInt, which maps null to the sentinel and back
        // again.
        views = parcel.readOptionalInt()
        price = parcel.readOptionalInt()
        purchaseQuantity = parcel.readOptionalInt()
        inventory = parcel.readOptionalInt()
    }

    /**
     * Identity method.
     */
    override fun equals(other: Any?): Boolean {
        // Kotlin's != on nullable values compares with equals and treats two nulls as equal. Lists
        // and maps are compared by content, and Dates by their millisecond value.
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as ContentItem
        if (ID != other.ID) return false
        if (hashID != other.hashID) return false
        if (title != other.title) return false
        if (SKU != other.SKU) return false
        if (description != other.description) return false
        if (author != other.author) return false
        if (siteName != other.siteName) return false
        if (location != other.location) return false
        if (tags != other.tags) return false
        if (vars != other.vars) return false
        if (extraFields != other.extraFields) return false
        if (date != other.date) return false
        if (expireDate != other.expireDate) return false
        if (views != other.views) return false
        if (price != other.price) return false
        if (purchaseQuantity != other.purchaseQuantity) return false
        if (inventory != other.inventory) return false
        if (url != other.url) return false
        if (image != other.image) return false
        if (images != other.images) return false
        return true
    }

    /**
     * Identity method.
     */
    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value returns 0 for null. Because it covers the same
        // properties as equals, equal items get equal hashes; multiplying by 31 overflows and
        // wraps without error.
        var result = ID.hashCode()
        result = 31 * result + hashID.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + SKU.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + author.hashCode()
        result = 31 * result + siteName.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + vars.hashCode()
        result = 31 * result + extraFields.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + expireDate.hashCode()
        result = 31 * result + views.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + purchaseQuantity.hashCode()
        result = 31 * result + inventory.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + images.hashCode()
        return result
    }

    /**
     * On Android's JSONObject, putting a null value removes the key, so properties that are null
     * do not appear in the output at all.
     */
    fun toJSON(): JSONObject {
        val json = JSONObject()
        try {
            json.put("fentetec_id", ID)
            json.put("fentetec_hash_id", hashID)
            json.put("title", title)
            json.put("sku", SKU)
            json.put("description", description)
            json.put("author", author)
            json.put("site_name", siteName)
            json.put("location", location)
            json.put("tags", tags?.let { JSONArray(it) })
            json.put("vars", vars?.let { JSONObject(it) })
            json.put("extra_fields", extraFields?.let { JSONObject(it) })
            json.put("images", images?.let { JSONObject(it) })
            // Dates are formatted with the formatter the JSON constructor parses with, so this
            // output can be fed back into that constructor.
            json.put("date", date?.let { dateFormatter.format(it) })
            json.put("expire_date", expireDate?.let { dateFormatter.format(it) })
            json.put("views", views)
            json.put("price", price)
            json.put("purchase_qty", purchaseQuantity)
            json.put("inventory", inventory)
            json.put("url", url?.toString())
            json.put("image", image?.toString())
        } catch (e: JSONException) {
            // Creates the shared SdkInstance if none exists yet, so that the error can be logged
            // before the object is returned.
            if (SdkInstance.tagged == null) {
                SdkInstance.tagged = SdkInstance()
            }
            SdkInstance.tagged!!.logger.e("ContentItem", "Error building json: ${e.localizedMessage}")
        }
        // If a put failed, the object returned holds only the keys written before the failure.
        return json
    }

    /**
     * Produce a description of this object's content.
     */
    override fun toString(): String {
        // String properties are shown in single quotes, so a null appears as 'null', while
        // collections and numbers are shown without quotes.
        return "ContentItem{" +
                "ID = '$ID', " +
                "hashID = '$hashID', " +
                "title = '$title', " +
                "SKU = '$SKU', " +
                "description = '$description', " +
                "author = '$author', " +
                "siteName = '$siteName', " +
                "location = '$location', " +
                "tags = $tags, " +
                "vars = $vars, " +
                "extraFields = $extraFields, " +
                "date = $date, " +
                "expireDate = $expireDate, " +
                "views = $views, " +
                "price = $price, " +
                "purchaseQuantity = $purchaseQuantity, " +
                "inventory = $inventory, " +
                "url = $url, " +
                "image = $image, " +
                "images = $images" +
                "}"
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ID)
        dest.writeString(hashID)
        dest.writeString(title)
        dest.writeString(SKU)
        dest.writeString(description)
        dest.writeString(author)
        dest.writeString(siteName)
        dest.writeString(location)
        dest.writeStringList(tags)
        dest.writeSerializable(vars)
        dest.writeSerializable(extraFields)
        dest.writeSerializable(images)
        // A null date is written as a null string, which parseDate turns back into null when read.
        dest.writeString(date?.let { dateFormatter.format(it) })
        dest.writeString(expireDate?.let { dateFormatter.format(it) })
        dest.writeString(image?.toString())
        dest.writeString(url?.toString())
        dest.writeOptionalInt(views)
        dest.writeOptionalInt(price)
        dest.writeOptionalInt(purchaseQuantity)
        dest.writeOptionalInt(inventory)
    }

    // Integer.MIN_VALUE marks an absent value in the parcel
    private fun Parcel.writeOptionalInt(input: Int?) {
        this.writeInt(input ?: Integer.MIN_VALUE)
    }

    /**
     * For example, a null written as -2147483648 comes back as null, while 42 comes back
     * unchanged. A real value of Integer.MIN_VALUE also reads back as null.
     */
    private fun Parcel.readOptionalInt(): Int? {
        val optionalInt = this.readInt()
        return if (optionalInt == Integer.MIN_VALUE) {
            null
        } else {
            optionalInt
        }
    }

    companion object {

        /**
         * Provides a static instance of [android.os.Parcelable.Creator] for
         * deserializing this type.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContentItem> {
            // Hands the parcel to the secondary constructor, which reads the values in the order
            // writeToParcel wrote them.
            override fun createFromParcel(parcel: Parcel): ContentItem {
                return ContentItem(parcel)
            }

            // The array starts filled with nulls, and the Parcel machinery fills it in later.
            override fun newArray(size: Int): Array<ContentItem?> = arrayOfNulls(size)
        }
    }
}
