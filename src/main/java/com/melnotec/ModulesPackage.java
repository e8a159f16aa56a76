package com.melnotec;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.melnotec.biometrymanager.BiometryManagerModule;
import com.melnotec.crypto.aes.AESModule;
import com.melnotec.crypto.curve25519.Curve25519Module;
import com.melnotec.crypto.diffiehellman.DiffieHellmanModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The start: React Native gets the four modules from here and reaches each by its NAME. */
public final class ModulesPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        return Arrays.asList(
            new AESModule(reactContext),
            new Curve25519Module(reactContext),
            new DiffieHellmanModule(reactContext),
            new BiometryManagerModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
        // The library has no views.
        return Collections.emptyList();
    }
}
