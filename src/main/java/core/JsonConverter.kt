package core

import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns org.json values into plain collections: JSONObject into HashMap, JSONArray into
 * ArrayList, and JSON null into null.
 */
object JsonConverter {

    fun toMap(json: JSONObject?): HashMap<String, Any?>? {
        if (json == null) return null
        val map = HashMap<String, Any?>()
        json.keys().forEach { key -> map[key] = convert(json.opt(key)) }
        return map
    }

    private fun toList(array: JSONArray): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        for (i in 0 until array.length()) {
            list.add(convert(array.opt(i)))
        }
        return list
    }

    private fun convert(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is JSONObject -> toMap(value)
        is JSONArray -> toList(value)
        else -> value
    }
}
