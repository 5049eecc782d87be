package com.galnefen.android.http;

/**
 * A request parameter: a name and a value of any type (String, number, boolean or File).
 */
public class NameValuePair {
    private final String name;
    private final Object value;

    public NameValuePair(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
