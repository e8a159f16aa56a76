package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CryptoConstants {

    /** Text becomes bytes in this charset wherever it is signed, hashed or encrypted. */
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private CryptoConstants() {
    }
}
