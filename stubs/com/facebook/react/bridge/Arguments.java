// Stand-in for React Native's Arguments: Java-backed, as the bridge's native maps load only on a device.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class Arguments {

    public static WritableMap createMap() {
        return new JavaMap();
    }

    public static WritableArray createArray() {
        return new JavaArray();
    }

    private static final class JavaMap extends LinkedHashMap<String, Object> implements WritableMap {

        @Override
        public String getString(String name) {
            // A non-string value throws ClassCastException here, where React Native throws its
            // UnexpectedNativeTypeException.
            return (String) get(name);
        }

        @Override
        public ReadableArray getArray(String name) {
            return (ReadableArray) get(name);
        }

        @Override
        public void putString(String key, String value) {
            put(key, value);
        }

        @Override
        public void putArray(String key, ReadableArray value) {
            put(key, value);
        }
    }

    private static final class JavaArray extends ArrayList<Object> implements WritableArray {

        @Override
        public String getString(int index) {
            return (String) get(index);
        }

        @Override
        public void pushString(String value) {
            add(value);
        }

        @Override
        public void pushNull() {
            add(null);
        }
    }
}
