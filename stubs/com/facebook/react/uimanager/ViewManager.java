// Stand-in for React Native's ViewManager; the library has no views.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
