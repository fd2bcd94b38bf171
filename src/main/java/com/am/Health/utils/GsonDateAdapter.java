/*
 * Converts java.util.Date to and from JSON strings with one fixed pattern. It is meant to be
 * registered on a GsonBuilder as the Date type adapter.
 */
package com.am.Health.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Gson 的 Date 转换：日期按服务器的 "yyyy-MM-dd HH:mm:ss" 读写
 */
public class GsonDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    /**
     * Holds no state, so one shared instance serves every Gson that registers it.
     */
    public static final GsonDateAdapter instance = new GsonDateAdapter();

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // A new formatter per call, because SimpleDateFormat is not safe to share between threads.
        return new JsonPrimitive(new SimpleDateFormat(PATTERN).format(src));
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return new SimpleDateFormat(PATTERN).parse(json.getAsString());
        } catch (ParseException e) {
            // Wrapping the failure in JsonParseException makes the whole fromJson call fail
            // instead of leaving the field null.
            throw new JsonParseException(e);
        }
    }
}
