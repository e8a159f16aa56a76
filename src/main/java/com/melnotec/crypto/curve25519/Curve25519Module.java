/*
 * Provides Ed25519 key generation, public-key derivation and signing through Bouncy Castle, plus
 * an X25519 shared-secret call delegated to X25519Utils, all as React Native promises. Keys and
 * signatures cross the bridge as strings made by KeyCodec.encode and are turned back into bytes
 * with KeyCodec.decode, so both directions must use the same codec. No state is kept between
 * calls.
 */
package com.melnotec.crypto.curve25519;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotation.ReactModule;
import com.melnotec.NativeCurve25519ManagerSpec;

import java.security.SecureRandom;

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;

import unnamed.Curve25519ModuleCompanion;
import unnamed.CryptoConstants;
import unnamed.KeyCodec;
import unnamed.X25519Result;
import unnamed.X25519Utils;

@ReactModule(name = Curve25519Module.NAME)
public final class Curve25519Module extends NativeCurve25519ManagerSpec {

    public static final String NAME = "Curve25519Manager";


    // Companion
    public static final Curve25519ModuleCompanion Companion = new Curve25519ModuleCompanion();

    //region Module
    public Curve25519Module(final ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
    //endregion

    //region Public
    @Override
    public void generateEd25519KeyPair(final Promise promise) {
        // Draws a fresh 32-byte private key from SecureRandom; getEncoded returns those same 32
        // bytes, and the derived public key is also 32 bytes.
        final Ed25519PrivateKeyParameters privateKeyParameters =
            new Ed25519PrivateKeyParameters(new SecureRandom());
        final Ed25519PublicKeyParameters publicKeyParameters =
            privateKeyParameters.generatePublicKey();

        final WritableMap resultMap = Arguments.createMap();
        resultMap.putString("publicKey", KeyCodec.encode(publicKeyParameters.getEncoded()));
        resultMap.putString("privateKey", KeyCodec.encode(privateKeyParameters.getEncoded()));
        // The map holds both keys as encoded strings, and privateKey can later be passed back to
        // generateEd25519PublicKey or signEd25519.
        promise.resolve(resultMap);
    }

    @Override
    public void generateEd25519PublicKey(final String privateKey, final Promise promise) {
        try {
            final byte[] encoded = KeyCodec.decode(privateKey);
            final Ed25519PrivateKeyParameters privateKeyParameters =
                new Ed25519PrivateKeyParameters(encoded, 0);
            final Ed25519PublicKeyParameters publicKeyParameters =
                privateKeyParameters.generatePublicKey();
            // For the same private key string this always returns the same public key as
            // generateEd25519KeyPair produced.
            promise.resolve(KeyCodec.encode(publicKeyParameters.getEncoded()));
        } catch (final Throwable error) {
            promise.reject("Failed to generate public key", error);
        }
    }

    @Override
    public void signEd25519(final String privateKey, final String message, final Promise promise) {
        try {
            final byte[] encoded = KeyCodec.decode(privateKey);
            // The signature covers the message bytes in CryptoConstants.CHARSET, so a verifier
            // must encode the text the same way.
            final byte[] messageBytes = message.getBytes(CryptoConstants.CHARSET);
            final Ed25519PrivateKeyParameters privateKeyParameters =
                new Ed25519PrivateKeyParameters(encoded, 0);

            final Ed25519Signer signer = new Ed25519Signer();
            // true selects signing mode; Ed25519 signing is deterministic, so the same key and
            // message always give the same 64-byte signature.
            signer.init(true, privateKeyParameters);
            signer.update(messageBytes, 0, messageBytes.length);

            final byte[] signatureBytes = signer.generateSignature();
            promise.resolve(KeyCodec.encode(signatureBytes));
        } catch (final Throwable error) {
            promise.reject("Failed to sign message", error);
        }
    }

    @Override
    public void generateX25519SharedSecretKey(final String publicKey, final Promise promise) {
        try {
            // Both strings in the result are placed into the map as returned, without further
            // encoding here.
            final X25519Result result = X25519Utils.generateSharedSecret(publicKey);
            final WritableMap resultMap = Arguments.createMap();
            resultMap.putString("publicKey", result.publicKey);
            resultMap.putString("sharedSecretKey", result.sharedSecretKey);
            promise.resolve(resultMap);
        } catch (final Throwable error) {
            promise.reject("Failed to generate X25519", error);
        }
    }
    //endregion
}
