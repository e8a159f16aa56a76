package unnamed;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import javax.crypto.Cipher;

/** Shows the system's biometric prompt over an activity and reports to an AuthCallback. */
public final class BiometricPromptHelper {

    private final FragmentActivity activity;
    private final AuthCallback callback;

    public BiometricPromptHelper(final FragmentActivity activity, final AuthCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Only a strong biometric unlocks the cipher, which holds the biometric key. */
    public void authenticate(final Cipher cipher, final String negativeButtonText) {
        final BiometricPrompt prompt =
            new BiometricPrompt(activity, activity.getMainExecutor(), callback);
        final BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
            .setTitle("Authenticate")
            .setNegativeButtonText(negativeButtonText)
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .build();
        prompt.authenticate(info, new BiometricPrompt.CryptoObject(cipher));
    }
}
