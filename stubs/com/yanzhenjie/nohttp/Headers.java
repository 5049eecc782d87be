// Stand-in for NoHttp's Headers: request or response headers, a name may hold several values.
package com.yanzhenjie.nohttp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Headers extends LinkedHashMap<String, List<String>> {

    public void add(String name, String value) {
        List<String> values = get(name);
        if (values == null) {
            put(name, values = new ArrayList<>());
        }
        values.add(value);
    }

    public void set(String name, String value) {
        remove(name);
        add(name, value);
    }

    /** One value a name, several values joined by ",". */
    public Map<String, String> toRequestHeaders() {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : entrySet()) {
            StringBuilder b = new StringBuilder();
            for (String v : e.getValue()) {
                b.append(b.length() > 0 ? "," : "").append(v);
            }
            map.put(e.getKey(), b.toString());
        }
        return map;
    }
}
