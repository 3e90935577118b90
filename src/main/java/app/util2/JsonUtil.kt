/*
 * Converts between objects and JSON through one shared Gson instance, and flattens a JSON object's
 * top-level members into an ordered map of text values. toMap parses the object and hands each
 * member to text, which decides how that value is rendered.
 */
package app.util2

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Gson wrapper.
 */
object JsonUtil {
    private val gson = Gson()

    fun toJson(obj: Any): String = gson.toJson(obj)

    fun <T> fromJson(json: String, cls: Class<T>): T = gson.fromJson(json, cls)

    /**
     * The top-level members of a JSON object, each value as text: strings as they are, anything
     * else (numbers, arrays, objects) as its JSON.
     */
    fun toMap(json: String): Map<String, Any?> {
        // Gson yields null for empty input, and that gives an empty map instead of an exception.
        val obj = gson.fromJson(json, JsonObject::class.java) ?: return emptyMap()
        // LinkedHashMap keeps the members in the order they appear in the JSON text.
        val map = LinkedHashMap<String, Any?>()
        for ((key, value) in obj.entrySet()) {
            map[key] = text(value)
        }
        return map
    }

    private fun text(value: JsonElement): String = when {
        // A JSON null becomes the empty string, so {"a":null} maps a to "".
        value.isJsonNull -> ""
        value.isJsonPrimitive && value.asJsonPrimitive.isString -> value.asString
        else -> value.toString()
    }
}
