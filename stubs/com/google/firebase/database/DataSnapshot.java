// Stand-in for Firebase's DataSnapshot: a key and a parsed JSON value (String, Long, Double, Boolean, Map, List
// or null); objects' children come in the database's key order, arrays' children are keyed "0", "1", ...
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    /**
     * This is only a cast, so getValue(Integer.class) on a stored Long throws ClassCastException,
     * while Firebase converts numbers and maps objects to classes.
     */
    public <T> T getValue(Class<T> type) {
        return value == null ? null : type.cast(value);
    }

    public DataSnapshot child(String path) {
        String k = key;
        Object v = value;
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) continue;
            k = segment;
            if (v instanceof Map) {
                v = ((Map<?, ?>) v).get(segment);
            } else if (v instanceof List && segment.matches("0|[1-9][0-9]{0,8}")
                    && Integer.parseInt(segment) < ((List<?>) v).size()) {
                v = ((List<?>) v).get(Integer.parseInt(segment));
            } else {
                v = null;
            }
        }
        return new DataSnapshot(k, v);
    }

    public boolean hasChildren() {
        return (value instanceof Map && !((Map<?, ?>) value).isEmpty())
                || (value instanceof List && !((List<?>) value).isEmpty());
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            // Null elements and null map values become children here, while Firebase never lists a
            // child that has no value.
            for (int i = 0; i < list.size(); i++) children.add(new DataSnapshot(String.valueOf(i), list.get(i)));
        }
        return children;
    }
}
