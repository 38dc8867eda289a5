/*
 * Checks that ContentItem reads an API response into typed fields and keeps every field through
 * toJSON, Parcel and Java serialization round trips. A malformed date or URL is checked to become
 * null without losing the other fields.
 */
package com.fentetec.mobile.sdk.model

import android.os.Parcel
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URI
import java.time.Instant
import java.util.Date
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentItemTest {
    /**
     * Each test gets its own instance, so the put calls below change only that test's copy.
     */
    private val apiResponse = JSONObject(
        """
        {"fentetec_id": "item-1", "fentetec_hash_id": "h-9f2", "title": "Linen shirt",
         "tags": ["summer", "linen"],
         "vars": {"color": "blue", "sizes": ["S", "M"], "fit": {"cut": "slim", "stretch": null}},
         "images": {"full": {"url": "https://cdn.test/shirt.jpg"}},
         "date": "2024-05-01T10:30:00Z", "expire_date": "2024-06-01T00:00:00+02:00",
         "url": "https://shop.test/shirt", "image": "https://cdn.test/shirt-thumb.jpg",
         "views": 120, "price": 45}
        """
    )

    @Test
    fun anApiResponseFillsTheFields() {
        val item = ContentItem(apiResponse)

        assertEquals("item-1", item.ID)
        assertEquals("h-9f2", item.hashID)
        assertEquals(arrayListOf("summer", "linen"), item.tags)
        // Nested objects become HashMaps, arrays become ArrayLists, and a JSON null becomes a
        // Kotlin null.
        assertEquals(
            hashMapOf("color" to "blue", "sizes" to arrayListOf("S", "M"), "fit" to hashMapOf("cut" to "slim", "stretch" to null)),
            item.vars
        )
        assertEquals(Date.from(Instant.parse("2024-05-01T10:30:00Z")), item.date)
        // The +02:00 offset is applied: midnight on June 1 at UTC+2 is 22:00 UTC on May 31.
        assertEquals(Date.from(Instant.parse("2024-05-31T22:00:00Z")), item.expireDate)
        assertEquals(URI("https://shop.test/shirt"), item.url)
        assertEquals(120, item.views)
        assertEquals(45, item.price)
        // A field that the response lacks reads as null.
        assertNull(item.inventory)
    }

    @Test
    fun aMalformedDateOrUrlBecomesNull() {
        // A URI may not contain a space, so the url fails to parse.
        val item = ContentItem(apiResponse.put("date", "May 1st").put("url", "https://shop.test/a shirt"))

        assertNull(item.date)
        assertNull(item.url)
        assertEquals("Linen shirt", item.title)
    }

    @Test
    fun toJsonBuildsAnEqualItem() {
        val item = ContentItem(apiResponse)

        assertEquals(item, ContentItem(item.toJSON()))
        assertEquals(item, ContentItem(JSONObject(item.toJSON().toString())))
    }

    @Test
    fun aParcelRoundTripGivesAnEqualItem() {
        val item = ContentItem(apiResponse)
        val parcel = Parcel.obtain()
        item.writeToParcel(parcel, 0)
        // Writing leaves the position at the end; rewinding to 0 lets createFromParcel read from
        // the start.
        parcel.setDataPosition(0)

        val copy = ContentItem.CREATOR.createFromParcel(parcel)

        assertEquals(item, copy)
        // A null field stays null through the parcel.
        assertNull(copy.purchaseQuantity)
    }

    @Test
    fun javaSerializationKeepsTheItem() {
        val item = ContentItem(apiResponse)
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(item) } }.toByteArray()

        assertEquals(item, ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() })
    }
}
