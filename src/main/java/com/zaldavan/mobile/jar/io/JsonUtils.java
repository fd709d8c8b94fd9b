package com.zaldavan.mobile.jar.io;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberStrategy;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON conversion on Gson. Unknown keys are ignored, numbers are accepted into String fields, and
 * integral numbers read into untyped values (Map, Object) come out as Integer (Long when too big).
 * No method throws: bad input gives null for objects and an empty list for lists.
 */
public class JsonUtils {

    /** Integral numbers as Integer or Long, the others as Double (BigDecimal beyond its range). */
    private static final ToNumberStrategy NUMBERS = new ToNumberStrategy() {
        @Override
        public Number readNumber(JsonReader in) throws IOException {
            String text = in.nextString();
            try {
                if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
                    long value = Long.parseLong(text);
                    if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                        return Integer.valueOf((int) value);
                    }
                    return Long.valueOf(value);
                }
                double value = Double.parseDouble(text);
                if (!Double.isInfinite(value)) {
                    return Double.valueOf(value);
                }
            } catch (NumberFormatException e) {
                // falls through to BigDecimal
            }
            return new BigDecimal(text);
        }
    };

    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(NUMBERS)
            .disableHtmlEscaping()
            .create();

    private JsonUtils() {
    }

    /** JSON text of a map, list or bean; null fields are left out. Null on failure. */
    public static String toJson(Object value) {
        try {
            return GSON.toJson(value);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Object of type cls from JSON text (HashMap.class gives a map); null on null/blank/invalid input. */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null || json.trim().length() == 0 || cls == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** List of elementClass from a JSON array; an empty list on null/blank/invalid input. */
    public static <T> List<T> fromJsonList(String json, Class<T> elementClass) {
        if (json == null || json.trim().length() == 0 || elementClass == null) {
            return new ArrayList<T>();
        }
        try {
            List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, elementClass).getType());
            return list != null ? list : new ArrayList<T>();
        } catch (RuntimeException e) {
            return new ArrayList<T>();
        }
    }
}
