// Stand-in for androidx.biometric's BiometricPrompt: hands the prompt to the framework's.
package androidx.biometric;

import android.os.CancellationSignal;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

import javax.crypto.Cipher;

public final class BiometricPrompt {

    // The framework's error codes, which pass through unchanged.
    public static final int ERROR_CANCELED = 5;
    public static final int ERROR_LOCKOUT = 7;
    public static final int ERROR_LOCKOUT_PERMANENT = 9;
    public static final int ERROR_USER_CANCELED = 10;
    // The framework calls the button's listener instead.
    public static final int ERROR_NEGATIVE_BUTTON = 13;

    private final FragmentActivity activity;
    private final Executor executor;
    private final AuthenticationCallback callback;

    public BiometricPrompt(FragmentActivity activity, Executor executor, AuthenticationCallback callback) {
        this.activity = activity;
        this.executor = executor;
        this.callback = callback;
    }

    public void authenticate(PromptInfo info, CryptoObject crypto) {
        new android.hardware.biometrics.BiometricPrompt.Builder(activity)
            .setTitle(info.title)
            .setAllowedAuthenticators(info.authenticators)
            .setNegativeButton(info.negativeButtonText, executor, (dialog, which) ->
                callback.onAuthenticationError(ERROR_NEGATIVE_BUTTON, info.negativeButtonText))
            .build()
            .authenticate(
                new android.hardware.biometrics.BiometricPrompt.CryptoObject(crypto.cipher),
                new CancellationSignal(),
                executor,
                callback);
    }

    /** The framework's callback, but for the result's type. */
    public abstract static class AuthenticationCallback
        extends android.hardware.biometrics.BiometricPrompt.AuthenticationCallback {

        @Override
        public void onAuthenticationSucceeded(
            android.hardware.biometrics.BiometricPrompt.AuthenticationResult result
        ) {
            // The framework's result is dropped here, unlike androidx, whose result carries the
            // crypto object and the authentication type.
            onAuthenticationSucceeded(new AuthenticationResult());
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }
    }

    /** The callers read nothing from it. */
    public static final class AuthenticationResult {
    }

    public static final class CryptoObject {

        private final Cipher cipher;

        public CryptoObject(Cipher cipher) {
            this.cipher = cipher;
        }
    }

    public static final class PromptInfo {

        private CharSequence title;
        private CharSequence negativeButtonText;
        private int authenticators;

        public static final class Builder {

            private final PromptInfo info = new PromptInfo();

            public Builder setTitle(CharSequence title) {
                info.title = title;
                return this;
            }

            public Builder setNegativeButtonText(CharSequence negativeButtonText) {
                info.negativeButtonText = negativeButtonText;
                return this;
            }

            public Builder setAllowedAuthenticators(int authenticators) {
                info.authenticators = authenticators;
                return this;
            }

            /**
             * Builds without any check here, unlike androidx, which throws
             * IllegalArgumentException when the title is missing or empty.
             */
            public PromptInfo build() {
                return info;
            }
        }
    }
}
