package unnamed;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;

import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/** One party's Diffie-Hellman: decimal keys, and the secret as acceptInviteDHKeys computes it. */
public final class DiffieHellmanHelper {

    // Passed in, not registered, as in acceptInviteDHKeys.
    private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();

    public String publicKey;
    public String privateKey;

    private DHParameterSpec parameters;
    private PrivateKey ownPrivateKey;

    public static BigInteger parseBigInteger(final String value) {
        return new BigInteger(value);
    }

    public void setParameters(final String prime, final String generator) {
        parameters = new DHParameterSpec(parseBigInteger(prime), parseBigInteger(generator));
    }

    public void generateKeyPair() throws GeneralSecurityException {
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("DH", PROVIDER);
        generator.initialize(parameters);
        final KeyPair pair = generator.generateKeyPair();
        ownPrivateKey = pair.getPrivate();
        publicKey = ((DHPublicKey) pair.getPublic()).getY().toString();
        privateKey = ((DHPrivateKey) ownPrivateKey).getX().toString();
    }

    public String computeSecret(final String publicKey) throws GeneralSecurityException {
        final DHPublicKeySpec peerSpec = new DHPublicKeySpec(
            parseBigInteger(publicKey),
            parameters.getP(),
            parameters.getG()
        );
        final KeyAgreement agreement = KeyAgreement.getInstance("DH", PROVIDER);
        agreement.init(ownPrivateKey);
        agreement.doPhase(KeyFactory.getInstance("DH", PROVIDER).generatePublic(peerSpec), true);
        return KeyCodec.encode(agreement.generateSecret());
    }
}
