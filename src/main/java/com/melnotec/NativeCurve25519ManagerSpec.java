package com.melnotec;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeCurve25519ManagerSpec extends ReactContextBaseJavaModule implements TurboModule {

    public NativeCurve25519ManagerSpec(final ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public abstract void generateEd25519KeyPair(Promise promise);

    @ReactMethod
    public abstract void generateEd25519PublicKey(String privateKey, Promise promise);

    @ReactMethod
    public abstract void signEd25519(String privateKey, String message, Promise promise);

    @ReactMethod
    public abstract void generateX25519SharedSecretKey(String publicKey, Promise promise);
}
