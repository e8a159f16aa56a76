/*
 * Exposes device biometric authentication to React Native. authenticate first checks that the
 * keyguard is secure and a strong biometric is usable. It then moves to the UI thread, finds the
 * current FragmentActivity, and initialises an AES cipher with a key from the Android keystore
 * before handing both to a prompt helper. Availability is reduced to numeric codes that mirror the
 * string constants exported to JavaScript, and getBiometryType answers from the same check. This
 * class never resolves the authentication promise; it only rejects on early failures and otherwise
 * stores the promise in the callback given to the helper.
 */
package com.melnotec.biometrymanager;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotation.ReactModule;
import com.melnotec.NativeBiometryManagerSpec;

import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import unnamed.AuthCallback;
import unnamed.BiometricKeys;
import unnamed.BiometricPromptHelper;
import unnamed.BiometryManagerCompanion;

@ReactModule(name = BiometryManagerModule.NAME)
public final class BiometryManagerModule extends NativeBiometryManagerSpec {

    public static final String NAME = "BiometryManager";


    // Companion
    public static final BiometryManagerCompanion Companion = new BiometryManagerCompanion();

    // Private variables
    private final ReactApplicationContext reactContext;
    /**
     * Looked up once in the constructor; it can be null, which isBiometryAuthAvailable reports as
     * NOT_AVAILABLE (103).
     */
    private final KeyguardManager keyguardManager ;

    //region Module
    public BiometryManagerModule(ReactApplicationContext context) {
        super(context);
        this.reactContext = context;
        this.keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Map<String, Object> getTypedExportedConstants() {
        // Codes are exported as strings while isBiometryAuthAvailable returns ints with the same
        // digits, so 104 from the private check corresponds to NOT_ENROLLED here. BiometryChanged
        // doubles as the rejection code used when the stored key is invalid.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("BiometryChanged", "BiometryChanged");
        constants.put("IS_SUPPORTED", "100");
        constants.put("NOT_SUPPORTED", "101");
        constants.put("NOT_PRESENT", "102");
        constants.put("NOT_AVAILABLE", "103");
        constants.put("NOT_ENROLLED", "104");
        constants.put("AUTHENTICATION_FAILED", "105");
        constants.put("AUTHENTICATION_CANCELED", "1010");
        constants.put("BIOMETRY_LOCKOUT", "106");
        return constants;
    }
    //endregion

    //region Public
    @Override
    public void authenticate(final ReadableMap params, final Promise promise) {
        // 100 = IS_SUPPORTED
        if (isBiometryAuthAvailable() != 100) {
            // Any status other than 100 rejects with 101, so NOT_ENROLLED (104) and NOT_AVAILABLE
            // (103) both reach JavaScript as 101.
            promise.reject("101", "Not supported");
            return;
        }

        // Activity and fragment work is posted to the UI thread, so authenticate returns before
        // the promise settles.
        UiThreadUtil.runOnUiThread(() -> showPrompt(this, promise, params));
    }

    /**
     * This method returns the type of biometric available on the device:
     *
     * @return 'TouchID' if biometric authentication is available, 'None' if not.
     */
    @Override
    public String getBiometryType() {
        // Only status 100 yields TouchID; every other code, for example 102 for missing hardware,
        // yields None.
        if (isBiometryAuthAvailable() == 100) {
            return "TouchID";
        }
        return "None";
    }
    //endregion

    private static void showPrompt(BiometryManagerModule module, Promise promise, ReadableMap params) {
        FragmentActivity fragmentActivity;
        Activity activity = module.reactContext.getCurrentActivity();
        if (activity instanceof FragmentActivity) {
            fragmentActivity = (FragmentActivity) activity;
        } else {
            fragmentActivity = null;
        }
        // A missing, non-fragment, finishing or state-saved activity rejects with 1010, the
        // AUTHENTICATION_CANCELED code, before any keystore or prompt work happens.
        if (fragmentActivity == null || fragmentActivity.isFinishing() || fragmentActivity.getSupportFragmentManager().isStateSaved()) {
            promise.reject("1010", "No active activity");
            return;
        }

        try {
            final AuthCallback callback = new AuthCallback();
            callback.promise = promise;
            final BiometricPromptHelper helper = new BiometricPromptHelper(fragmentActivity, callback);

            // An unavailable transformation throws here and ends in the generic catch, rejected
            // with its exception class name as the code.
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore provider is opened by loading with null, since it takes no
            // stream or password.
            keyStore.load(null);

            // When no entry exists under the alias, generateKey is called and the key is read from
            // the keystore again for cipher init.
            if (keyStore.getKey("biometric_key", null) == null) {
                BiometricKeys.generateKey();
            }
            // cipher.init can throw InvalidKeyException, which the catch below handles separately
            // from other failures.
            cipher.init(Cipher.ENCRYPT_MODE, keyStore.getKey("biometric_key", null));


            // The helper receives the initialised cipher and the negativeButtonText string read
            // from params.
            helper.authenticate(cipher, params.getString("negativeButtonText"));
        } catch (final Exception e) {
            // The key is invalidated when the enrolled biometrics change
            if (e instanceof InvalidKeyException) {
                // generateKey is called again before rejecting with BiometryChanged, the same
                // string exported as a constant, so JavaScript can match the code.
                BiometricKeys.generateKey();
                promise.reject("BiometryChanged", e);
                return;
            }
            // Every other failure uses the exception's fully qualified class name as the rejection
            // code.
            promise.reject(e.getClass().getName(), e);
        }
    }

    //region Private
    private final int isBiometryAuthAvailable() {
        // The keyguard check comes first: without a secure lock screen the result is 103 even when
        // biometric hardware is present.
        if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
            return 103; // NOT_AVAILABLE
        }

        final BiometricManager biometricManager = BiometricManager.from(this.reactContext);
        // Only BIOMETRIC_STRONG authenticators are queried; the status is then mapped to this
        // module's codes.
        final int status = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);

        switch (status) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                return 100; // IS_SUPPORTED
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                return 104; // NOT_ENROLLED
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                return 102; // NOT_PRESENT
            default:
                // Statuses not listed above fall through to 103, the same code as an insecure
                // keyguard.
                return 103; // NOT_AVAILABLE
        }
    }
    //endregion
}
