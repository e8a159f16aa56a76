// Stand-in for React Native's ReadableMap.
package com.facebook.react.bridge;

public interface ReadableMap {

    String getString(String name);

    ReadableArray getArray(String name);
}
