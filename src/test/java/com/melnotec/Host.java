package com.melnotec;

import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import java.lang.reflect.Method;
import java.security.Security;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import keystore.AndroidKeyStoreProvider;

import org.bouncycastle.crypto.agreement.DHStandardGroups;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

/** React Native's part under Robolectric, for the tests and the example. */
final class Host {

    /** The 2048-bit MODP group of RFC 3526, in decimal; its generator is 2. */
    static final String PRIME = DHStandardGroups.rfc3526_2048.getP().toString();

    final ReactApplicationContext context;
    final Map<String, NativeModule> modules = new HashMap<>();

    Host() {
        // Android installs its key store provider at start.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        for (NativeModule module : new ModulesPackage().createNativeModules(context)) {
            modules.put(module.getName(), module);
        }
    }

    /** A method by name, as JavaScript calls it, with a promise last. */
    Result call(String module, String method, Object... args) throws Exception {
        Object[] withPromise = Arrays.copyOf(args, args.length + 1);
        Result result = new Result();
        withPromise[args.length] = result;
        for (Method candidate : modules.get(module).getClass().getMethods()) {
            if (candidate.getName().equals(method)) {
                candidate.invoke(modules.get(module), withPromise);
            }
        }
        return idle(result);
    }

    ShadowBiometricManager sensor() {
        return Shadow.extract(context.getSystemService(BiometricManager.class));
    }

    /** A secure lock screen, a strong biometric and an activity in front. */
    void sensorReady() {
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        sensor().setCanAuthenticate(true);
        sensor().setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        context.onHostResume(Robolectric.buildActivity(FragmentActivity.class).setup().get());
    }

    /** Runs what waits on the main thread, such as the prompt. */
    static Result idle(Result result) {
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /** Keys and values in turn. */
    static WritableMap map(String... keysAndValues) {
        WritableMap map = Arguments.createMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static final class Result implements Promise {

        volatile Object value;
        volatile String code;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
        }

        @Override
        public void reject(String code, Throwable throwable) {
            reject(code, "");
        }

        /** Waits up to 10 s for a job on another thread. */
        Result await() throws InterruptedException {
            for (int i = 0; i < 1000 && value == null && code == null; i++) {
                Thread.sleep(10);
            }
            return this;
        }

        String get(String key) {
            return ((Map<?, ?>) value).get(key).toString();
        }

        @Override
        public String toString() {
            return code == null ? "resolved " + value : "rejected " + code;
        }
    }
}
