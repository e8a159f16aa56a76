package com.melnotec;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeAESManagerSpec extends ReactContextBaseJavaModule implements TurboModule {

    public NativeAESManagerSpec(final ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public abstract void encrypt(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void decrypt(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void encryptFile(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void decryptFile(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void encryptArray(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void decryptArray(ReadableMap params, Promise promise);
}
