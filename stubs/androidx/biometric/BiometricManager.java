// Stand-in for androidx.biometric's BiometricManager: asks the framework's, whose codes are the same.
package androidx.biometric;

import android.content.Context;

public final class BiometricManager {

    public static final int BIOMETRIC_SUCCESS = 0;
    public static final int BIOMETRIC_ERROR_NONE_ENROLLED = 11;
    public static final int BIOMETRIC_ERROR_NO_HARDWARE = 12;

    private final android.hardware.biometrics.BiometricManager framework;

    private BiometricManager(Context context) {
        framework = context.getSystemService(android.hardware.biometrics.BiometricManager.class);
    }

    public static BiometricManager from(Context context) {
        return new BiometricManager(context);
    }

    public int canAuthenticate(int authenticators) {
        return framework.canAuthenticate(authenticators);
    }

    public interface Authenticators {
        int BIOMETRIC_STRONG = 0x000F;
    }
}
