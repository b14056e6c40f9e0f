/*
 * Turns any JSON value into a LinkedTreeMap, ArrayList, String, Boolean, number or null by
 * recursive descent, and writes values back with a fresh Gson.
 */
package com.talvavia.ivy.common.utils.json

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads JSON into maps, lists and plain values as Gson's own object adapter does, except that a
 * whole number stays a whole number (Int or Long) instead of becoming a Double.
 */
class ObjectTypeAdapterRewrite : TypeAdapter<Any?>() {
    override fun read(reader: JsonReader): Any? = when (reader.peek()) {
        JsonToken.BEGIN_ARRAY -> {
            val list = ArrayList<Any?>()
            reader.beginArray()
            while (reader.hasNext()) list.add(read(reader))
            reader.endArray()
            list
        }
        JsonToken.BEGIN_OBJECT -> {
            val map = LinkedTreeMap<String, Any?>()
            reader.beginObject()
            // Keys keep their order, and a repeated key keeps its last value.
            while (reader.hasNext()) map[reader.nextName()] = read(reader)
            reader.endObject()
            map
        }
        JsonToken.STRING -> reader.nextString()
        JsonToken.NUMBER -> {
            val number = reader.nextString()
            // The narrowest fit wins: 42 gives Int, 3000000000 gives Long, and 1.5 and 1e3 give
            // Double.
            number.toIntOrNull() ?: number.toLongOrNull() ?: number.toDouble()
        }
        JsonToken.BOOLEAN -> reader.nextBoolean()
        else -> {
            // Any token reaching this branch other than null makes nextNull throw.
            reader.nextNull()
            null
        }
    }

    override fun write(writer: JsonWriter, value: Any?) {
        // The value's runtime class picks Gson's adapter.
        if (value == null) writer.nullValue() else Gson().toJson(value, value.javaClass, writer)
    }
}
