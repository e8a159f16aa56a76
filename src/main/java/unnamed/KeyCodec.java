package unnamed;

import android.util.Base64;

/** Keys, signatures and secrets cross the bridge as Base64 text on one line. */
public final class KeyCodec {

    private KeyCodec() {
    }

    public static String encode(final byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(final String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
