package unnamed;

import java.security.SecureRandom;

import org.bouncycastle.crypto.params.X25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.X25519PublicKeyParameters;

/** X25519 key agreement with Bouncy Castle. */
public final class X25519Utils {

    private X25519Utils() {
    }

    /** A fresh key pair's secret with the peer, and the public key the peer needs to reach it. */
    public static X25519Result generateSharedSecret(final String publicKey) {
        // This constructor refuses a key of any length but 32 bytes.
        final X25519PublicKeyParameters peer =
            new X25519PublicKeyParameters(KeyCodec.decode(publicKey));
        final X25519PrivateKeyParameters own = new X25519PrivateKeyParameters(new SecureRandom());
        final byte[] secret = new byte[X25519PrivateKeyParameters.SECRET_SIZE];
        own.generateSecret(peer, secret, 0);
        return new X25519Result(
            KeyCodec.encode(own.generatePublicKey().getEncoded()),
            KeyCodec.encode(secret)
        );
    }
}
