package unnamed;

/** An X25519 agreement's outcome, as KeyCodec text. */
public final class X25519Result {

    public final String publicKey;
    public final String sharedSecretKey;

    public X25519Result(final String publicKey, final String sharedSecretKey) {
        this.publicKey = publicKey;
        this.sharedSecretKey = sharedSecretKey;
    }
}
