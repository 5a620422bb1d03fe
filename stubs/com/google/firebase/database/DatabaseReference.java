// Stand-in for Firebase's DatabaseReference: a path into the JSON document read from the file named by the
// system property "firebase.database.file" (read again for every listener); results are posted to the main Looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    static final String FILE_PROPERTY = "firebase.database.file";
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Path characters are not checked here, while Firebase rejects paths holding '.', '#', '$',
     * '[' or ']' with an exception.
     */
    public DatabaseReference child(String path) {
        return new DatabaseReference(this.path + "/" + path);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        String file = System.getProperty(FILE_PROPERTY);
        // The file is read and parsed on the calling thread before anything is posted, while
        // Firebase fetches data off the caller's thread.
        try {
            if (file == null) throw new IOException("system property " + FILE_PROPERTY + " is not set");
            DataSnapshot snapshot = new DataSnapshot(null, read(file)).child(path);
            main.post(() -> listener.onDataChange(snapshot));
        } catch (Exception e) {
            DatabaseError error = new DatabaseError("Cannot read database file " + file + ": " + e);
            main.post(() -> listener.onCancelled(error));
        }
    }

    private static Object read(String file) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(file))) {
            JsonReader reader = new JsonReader(in);
            reader.setStrictness(Strictness.STRICT);
            JsonElement root = new Gson().getAdapter(JsonElement.class).read(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) throw new IOException("text after the JSON document");
            return toValue(root);
        }
    }

    // JSON to the value types the database hands out: String, Long, Double, Boolean, Map, List or null.
    private static Object toValue(JsonElement e) {
        if (e.isJsonNull()) return null;
        // An empty object or array stays an empty Map or List here, while Firebase stores no empty
        // nodes and would give null.
        if (e.isJsonObject()) {
            Map<String, Object> map = new TreeMap<>(DatabaseReference::compareKeys);
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) e).entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) list.add(toValue(item));
            return list;
        }
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        if (e.getAsJsonPrimitive().isString()) return e.getAsString();
        BigDecimal number = e.getAsBigDecimal();
        try {
            return number.longValueExact();
        } catch (ArithmeticException notIntegral) {
            return number.doubleValue();
        }
    }

    // The database's key order: keys that are 32-bit integers first, numerically, then the rest as strings.
    private static int compareKeys(String a, String b) {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) return null;
        long n = Long.parseLong(key);
        return n == (int) n ? (int) n : null;
    }
}
