package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256-GCM under the SHA-256 of any string key, so the secrets of DiffieHellmanManager and
 * X25519 work as they come. A result is a fresh random IV, then the ciphertext and its tag: a wrong
 * key or a changed text fails instead of giving garbage. Strings are Base64 text.
 */
public final class AESUtils {

    private static final int IV_LENGTH = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AESUtils() {
    }

    //region Public
    public static String encrypt(final String message, final String secretKey) throws GeneralSecurityException {
        return KeyCodec.encode(seal(message.getBytes(CryptoConstants.CHARSET), secretKey));
    }

    public static String decrypt(final String cipherText, final String secretKey) throws GeneralSecurityException {
        return new String(open(KeyCodec.decode(cipherText), secretKey), CryptoConstants.CHARSET);
    }

    public static void encryptFile(final String path, final String outputPath, final String secretKey)
        throws IOException, GeneralSecurityException {
        Files.write(Paths.get(outputPath), seal(Files.readAllBytes(Paths.get(path)), secretKey));
    }

    // Nothing is written unless the whole file proves authentic.
    public static void decryptFile(final String path, final String outputPath, final String secretKey)
        throws IOException, GeneralSecurityException {
        Files.write(Paths.get(outputPath), open(Files.readAllBytes(Paths.get(path)), secretKey));
    }
    //endregion

    //region Private
    private static byte[] seal(final byte[] plain, final String secretKey) throws GeneralSecurityException {
        final byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        final Cipher cipher = cipher(Cipher.ENCRYPT_MODE, secretKey, iv);
        final byte[] sealed = Arrays.copyOf(iv, IV_LENGTH + cipher.getOutputSize(plain.length));
        cipher.doFinal(plain, 0, plain.length, sealed, IV_LENGTH);
        return sealed;
    }

    private static byte[] open(final byte[] sealed, final String secretKey) throws GeneralSecurityException {
        final Cipher cipher = cipher(Cipher.DECRYPT_MODE, secretKey, Arrays.copyOf(sealed, IV_LENGTH));
        return cipher.doFinal(sealed, IV_LENGTH, sealed.length - IV_LENGTH);
    }

    private static Cipher cipher(final int mode, final String secretKey, final byte[] iv)
        throws GeneralSecurityException {
        final byte[] key = MessageDigest.getInstance("SHA-256")
            .digest(secretKey.getBytes(CryptoConstants.CHARSET));
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
    //endregion
}
