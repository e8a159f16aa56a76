package com.melnotec.crypto.diffiehellman;

import android.util.Base64;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotation.ReactModule;
import com.melnotec.NativeDiffieHellmanManagerSpec;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.KeyAgreement;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPrivateKeySpec;
import javax.crypto.spec.DHPublicKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import unnamed.DiffieHellmanHelper;
import unnamed.DiffieHellmanModuleCompanion;

/**
 * Finite-field Diffie-Hellman for JavaScript. Prime, generator and keys are strings read through
 * DiffieHellmanHelper.parseBigInteger.
 */
@ReactModule(name = DiffieHellmanModule.NAME)
public final class DiffieHellmanModule extends NativeDiffieHellmanManagerSpec {

    public static final String NAME = "DiffieHellmanManager";


    // Companion
    public static final DiffieHellmanModuleCompanion Companion = new DiffieHellmanModuleCompanion();

    //region Module
    public DiffieHellmanModule(final ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
    //endregion

    //region Public

    /**
     * Generates a Diffie Hellman key pair from the given prime number and generator.
     * @param params the params as specified in the interface
     * @param promise the promise resolver to trigger on error or success
     */
    @Override
    public void generateDHKeys(final ReadableMap params, final Promise promise) {
        try {
            final DiffieHellmanHelper dh = new DiffieHellmanHelper();
            // Both parties must pass the same prime and generator, or their computed secrets will
            // differ.
            dh.setParameters(
                params.getString("primeNumber"),
                params.getString("generator")
            );
            dh.generateKeyPair();

            final WritableMap keys = Arguments.createMap();
            keys.putString("publicKey", dh.publicKey);
            // The private key is returned so a later acceptInviteDHKeys call can rebuild it from
            // "privateKey".
            keys.putString("privateKey", dh.privateKey);
            promise.resolve(keys);
        } catch (final Throwable error) {
            promise.reject("Could not generate DH keys", error);
        }
    }

    /**
     * Generates a Diffie Hellman key pair and computes the secret key
     * shared with the interlocutor's public key.
     * @param params the params as specified in the interface
     * @param promise the promise resolver to trigger on error or success
     */
    @Override
    public void createInviteDHKeys(final ReadableMap params, final Promise promise) {
        try {
            final DiffieHellmanHelper dh = new DiffieHellmanHelper();
            dh.setParameters(
                params.getString("primeNumber"),
                params.getString("generator")
            );
            // A new key pair is made on every call and its private key is not returned. The secret
            // below can only be recomputed from the other side's private key.
            dh.generateKeyPair();

            final String secretKey = dh.computeSecret(
                params.getString("publicInterlocutorKey")
            );

            final WritableMap keys = Arguments.createMap();
            keys.putString("publicKey", dh.publicKey);
            keys.putString("secretKey", secretKey);
            promise.resolve(keys);
        } catch (final Throwable error) {
            promise.reject("Could not create invite DH keys", error);
        }
    }

    /**
     * Computes the shared secret key from the own private key and the
     * author's public key.
     * @param params the params as specified in the interface
     * @param promise the promise resolver to trigger on error or success
     */
    @Override
    public void acceptInviteDHKeys(final ReadableMap params, final Promise promise) {
        try {
            // The provider is passed to each getInstance call rather than registered, so the
            // global Security provider list is untouched.
            final BouncyCastleProvider provider = new BouncyCastleProvider();

            final String primeString = params.getString("primeNumber");
            final String generatorString = params.getString("generator");

            final BigInteger primeNumber = DiffieHellmanHelper.parseBigInteger(primeString);
            final BigInteger generator = DiffieHellmanHelper.parseBigInteger(generatorString);
            final DHParameterSpec dhParams = new DHParameterSpec(primeNumber, generator);

            final KeyAgreement agreement = KeyAgreement.getInstance("DH", provider);

            final String privateKeyString = params.getString("privateKey");
            final BigInteger privateKeyBigInt = DiffieHellmanHelper.parseBigInteger(privateKeyString);
            // The private key is rebuilt from its integer with the same prime and generator. With
            // a different pair, the secret will not match the author's.
            final DHPrivateKeySpec privateSpec = new DHPrivateKeySpec(privateKeyBigInt, primeNumber, generator);

            final KeyFactory keyFactory = KeyFactory.getInstance("DH", provider);
            final PrivateKey privateKey = keyFactory.generatePrivate(privateSpec);
            agreement.init(privateKey);

            // This is the public key that createInviteDHKeys returned to the invite's author.
            final String authorPublicKeyString = params.getString("publicAuthorKey");
            final BigInteger authorPublicBigInt = DiffieHellmanHelper.parseBigInteger(authorPublicKeyString);
            // The peer key is bound to the same p and g, read back from dhParams.
            final DHPublicKeySpec publicSpec = new DHPublicKeySpec(
                authorPublicBigInt,
                dhParams.getP(),
                dhParams.getG()
            );

            final KeyFactory publicKeyFactory = KeyFactory.getInstance("DH", provider);
            final PublicKey publicKey = publicKeyFactory.generatePublic(publicSpec);

            // true marks the last phase, since two-party Diffie-Hellman has only this one.
            agreement.doPhase(publicKey, true);
            // NO_WRAP keeps the Base64 secret on one line, with no trailing newline.
            final String secretKey = Base64.encodeToString(
                agreement.generateSecret(),
                Base64.NO_WRAP
            );

            final WritableMap keys = Arguments.createMap();
            keys.putString("secretKey", secretKey);
            promise.resolve(keys);
        } catch (final Throwable error) {
            promise.reject("Could not accept invite DH keys", error);
        }
    }
    //endregion
}
