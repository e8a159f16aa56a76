package com.melnotec;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import java.util.Map;

public abstract class NativeBiometryManagerSpec extends ReactContextBaseJavaModule implements TurboModule {

    public NativeBiometryManagerSpec(final ReactApplicationContext reactContext) {
        super(reactContext);
    }

    protected abstract Map<String, Object> getTypedExportedConstants();

    @Override
    public final Map<String, Object> getConstants() {
        return getTypedExportedConstants();
    }

    @ReactMethod
    public abstract void authenticate(ReadableMap params, Promise promise);

    // JavaScript gets the type back directly, not through a promise.
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract String getBiometryType();
}
