package com.melnotec;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeDiffieHellmanManagerSpec extends ReactContextBaseJavaModule implements TurboModule {

    public NativeDiffieHellmanManagerSpec(final ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public abstract void generateDHKeys(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void createInviteDHKeys(ReadableMap params, Promise promise);

    @ReactMethod
    public abstract void acceptInviteDHKeys(ReadableMap params, Promise promise);
}
