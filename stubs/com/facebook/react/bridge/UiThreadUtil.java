// Stand-in for React Native's UiThreadUtil.
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadUtil {

    public static void runOnUiThread(Runnable runnable) {
        // Always posts; React Native runs it at once when already on the UI thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
