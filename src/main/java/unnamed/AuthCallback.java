package unnamed;

import androidx.biometric.BiometricPrompt;

import com.facebook.react.bridge.Promise;

/** Settles authenticate's promise in the codes of BiometryManager's constants. */
public final class AuthCallback extends BiometricPrompt.AuthenticationCallback {

    public Promise promise;

    @Override
    public void onAuthenticationSucceeded(final BiometricPrompt.AuthenticationResult result) {
        promise.resolve(true);
    }

    // A failed attempt is not overridden: the prompt stays open for another try.

    @Override
    public void onAuthenticationError(final int errorCode, final CharSequence errString) {
        final String message = String.valueOf(errString);
        switch (errorCode) {
            case BiometricPrompt.ERROR_LOCKOUT:
            case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                promise.reject("106", message); // BIOMETRY_LOCKOUT
                break;
            case BiometricPrompt.ERROR_USER_CANCELED:
            case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
            case BiometricPrompt.ERROR_CANCELED:
                promise.reject("1010", message); // AUTHENTICATION_CANCELED
                break;
            default:
                promise.reject("105", message); // AUTHENTICATION_FAILED
        }
    }
}
