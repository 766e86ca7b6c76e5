/*
 * Replacement for NoHttp's tools.MultiValueMap (com.yanzhenjie.nohttp.tools), written from the
 * callers: keys in insertion order, each with a list of values.
 */
package com.yanzhenjie.nohttp.tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiValueMap<K, V> {

    private final Map<K, List<V>> source = new LinkedHashMap<>();

    public void add(K key, V value) {
        List<V> values = source.get(key);
        if (values == null) {
            values = new ArrayList<>(1);
            source.put(key, values);
        }
        values.add(value);
    }

    public Set<Map.Entry<K, List<V>>> entrySet() {
        return source.entrySet();
    }
}
