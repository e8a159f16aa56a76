package com.melnotec;

import static com.melnotec.Host.idle;
import static com.melnotec.Host.map;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.KeyCodec.decode;

import android.app.KeyguardManager;
import android.hardware.biometrics.BiometricPrompt;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.melnotec.Host.Result;
import com.melnotec.biometrymanager.BiometryManagerModule;
import com.melnotec.crypto.aes.AESModule;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.bouncycastle.crypto.params.X25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.X25519PublicKeyParameters;
import org.bouncycastle.math.ec.rfc8032.Ed25519;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import unnamed.KeyCodec;

@RunWith(RobolectricTestRunner.class)
public final class ModulesTest {

    private final Host host = new Host();

    //region AESManager
    private Object encrypt(String message, String key) throws Exception {
        return host.call("AESManager", "encrypt", map("message", message, "secretKey", key)).value;
    }

    private static WritableMap messages(String key, Object... items) {
        WritableArray array = Arguments.createArray();
        for (Object item : items) {
            array.pushString((String) item);
        }
        WritableMap params = map("secretKey", key);
        params.putArray("messages", array);
        return params;
    }

    @Test
    public void aesStringComesBackUnderItsKeyOnly() throws Exception {
        String sealed = (String) encrypt("Grüße, 世界", "key");
        assertNotEquals(sealed, encrypt("Grüße, 世界", "key"));
        assertEquals("Grüße, 世界", host.call("AESManager", "decrypt", map("message", sealed, "secretKey", "key")).value);
        assertEquals("Could not decrypt AES",
            host.call("AESManager", "decrypt", map("message", sealed, "secretKey", "other")).code);
    }

    @Test
    public void aesArrayComesBackInOrderUnderItsKeyOnly() throws Exception {
        List<?> sealed = (List<?>) host.call("AESManager", "encryptArray", messages("k", "a", "b", "c")).value;
        assertEquals(Arrays.asList("a", "b", "c"),
            host.call("AESManager", "decryptArray", messages("k", sealed.toArray())).value);
        assertEquals("Could not decrypt AES", host.call("AESManager", "decryptArray",
            messages("k", sealed.get(0), encrypt("b", "other"))).code);
    }

    @Test
    public void aesFileComesBackAndInvalidateStopsTheQueue() throws Exception {
        File plain = File.createTempFile("plain", null);
        byte[] bytes = {0, 1, (byte) 0xff, 42};
        Files.write(plain.toPath(), bytes);
        String sealed = plain + ".aes";
        assertEquals(true, host.call("AESManager", "encryptFile",
            map("path", plain.getPath(), "outputPath", sealed, "secretKey", "k")).await().value);
        assertEquals(true, host.call("AESManager", "decryptFile",
            map("path", sealed, "outputPath", plain + ".out", "secretKey", "k")).await().value);
        assertArrayEquals(bytes, Files.readAllBytes(new File(plain + ".out").toPath()));
        assertEquals("Could not encrypt AES file", host.call("AESManager", "encryptFile",
            map("path", "/no/file", "outputPath", sealed, "secretKey", "k")).await().code);

        AESModule aes = (AESModule) host.modules.get("AESManager");
        aes.invalidate();
        assertThrows(RejectedExecutionException.class, () -> aes.encryptFile(map(), new Result()));
    }
    //endregion

    //region Curve25519Manager
    private Result curve(String method, Object... args) throws Exception {
        return host.call("Curve25519Manager", method, args);
    }

    private static boolean verifies(String publicKey, String message, String signature) {
        byte[] bytes = message.getBytes(UTF_8);
        return Ed25519.verify(decode(signature), 0, decode(publicKey), 0, bytes, 0, bytes.length);
    }

    @Test
    public void ed25519KeyPairsAreFreshAndThePublicKeyIsDerived() throws Exception {
        Result pair = curve("generateEd25519KeyPair");
        assertEquals(32, decode(pair.get("publicKey")).length);
        assertEquals(32, decode(pair.get("privateKey")).length);
        assertNotEquals(pair.get("privateKey"), curve("generateEd25519KeyPair").get("privateKey"));
        assertEquals(pair.get("publicKey"), curve("generateEd25519PublicKey", pair.get("privateKey")).value);
        assertEquals("Failed to generate public key", curve("generateEd25519PublicKey", "not a key!").code);
    }

    @Test
    public void ed25519SignatureIsDeterministicAndVerifiesForItsMessageOnly() throws Exception {
        Result pair = curve("generateEd25519KeyPair");
        String signature = (String) curve("signEd25519", pair.get("privateKey"), "héllo").value;
        assertEquals(64, decode(signature).length);
        assertEquals(signature, curve("signEd25519", pair.get("privateKey"), "héllo").value);
        assertTrue(verifies(pair.get("publicKey"), "héllo", signature));
        assertFalse(verifies(pair.get("publicKey"), "hello", signature));
    }

    @Test
    public void x25519SecretMatchesThePeers() throws Exception {
        X25519PrivateKeyParameters peer = new X25519PrivateKeyParameters(new SecureRandom());
        Result answer = curve("generateX25519SharedSecretKey", KeyCodec.encode(peer.generatePublicKey().getEncoded()));
        byte[] expected = new byte[32];
        peer.generateSecret(new X25519PublicKeyParameters(decode(answer.get("publicKey"))), expected, 0);
        assertArrayEquals(expected, decode(answer.get("sharedSecretKey")));
        assertEquals("Failed to generate X25519", curve("generateX25519SharedSecretKey", "AAAA").code);
    }
    //endregion

    //region DiffieHellmanManager
    private Result dh(String method, String... more) throws Exception {
        WritableMap params = map(more);
        params.putString("primeNumber", Host.PRIME);
        params.putString("generator", "2");
        return host.call("DiffieHellmanManager", method, params);
    }

    @Test
    public void dhInviteAndAcceptShareOneSecret() throws Exception {
        Result guest = dh("generateDHKeys");
        assertNotNull(guest.get("privateKey"));
        Result author = dh("createInviteDHKeys", "publicInterlocutorKey", guest.get("publicKey"));
        Result accept = dh("acceptInviteDHKeys",
            "privateKey", guest.get("privateKey"), "publicAuthorKey", author.get("publicKey"));
        assertEquals(author.get("secretKey"), accept.get("secretKey"));
    }

    @Test
    public void dhPrimeThatIsNoNumberRejects() throws Exception {
        assertEquals("Could not generate DH keys",
            host.call("DiffieHellmanManager", "generateDHKeys", map("primeNumber", "p", "generator", "2")).code);
    }
    //endregion

    //region BiometryManager
    private Result authenticate() throws Exception {
        return host.call("BiometryManager", "authenticate", map("negativeButtonText", "Cancel"));
    }

    @Test
    public void biometryConstantsAndType() {
        host.sensorReady();
        BiometryManagerModule biometry = (BiometryManagerModule) host.modules.get("BiometryManager");
        assertEquals(9, biometry.getConstants().size());
        assertEquals("106", biometry.getConstants().get("BIOMETRY_LOCKOUT"));
        assertEquals("TouchID", biometry.getBiometryType());
        shadowOf(host.context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(false);
        assertEquals("None", biometry.getBiometryType());
    }

    @Test
    public void biometrySuccessMakesTheKeyAndResolvesTrue() throws Exception {
        host.sensorReady();
        Result result = authenticate();
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        assertTrue(store.containsAlias("biometric_key"));
        assertNull(result.value);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals(true, idle(result).value);
    }

    @Test
    public void biometryLockoutAndCancelReject() throws Exception {
        host.sensorReady();
        Result lockout = authenticate();
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT, "");
        assertEquals("106", idle(lockout).code);
        Result canceled = authenticate();
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "");
        assertEquals("1010", idle(canceled).code);
    }

    @Test
    public void biometryWithoutActivityOrSensorRejects() throws Exception {
        host.sensorReady();
        host.context.onHostResume(null);
        assertEquals("1010", authenticate().code);
        host.sensor().setCanAuthenticate(false);
        assertEquals("101", authenticate().code);
    }
    //endregion
}
