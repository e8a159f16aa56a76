/*
 * Bridges AES encryption and decryption to React Native, delegating all cipher work to AESUtils.
 * String and array calls run on the calling thread and settle the promise before returning. File
 * calls read their params immediately and queue the work on a single background thread owned by
 * the module. Each call resolves with its result (a string, an array of strings and nulls, or true
 * for files) or rejects with a fixed message as the code together with the thrown error.
 */
package com.melnotec.crypto.aes;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.module.annotation.ReactModule;
import com.melnotec.NativeAESManagerSpec;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AESModuleCompanion;
import unnamed.AESUtils;

@ReactModule(name = AESModule.NAME)
public final class AESModule extends NativeAESManagerSpec {

    public static final String NAME = "AESManager";


    // Companion
    public static final AESModuleCompanion Companion = new AESModuleCompanion();

    /**
     * One worker thread, so file jobs run one at a time in submission order; it is shut down in
     * invalidate.
     */
    private final ExecutorService fileExecutor;

    //region Module
    public AESModule(final ReactApplicationContext context) {
        super(context);
        fileExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void invalidate() {
        // shutdown lets already queued file jobs finish, but later encryptFile or decryptFile
        // calls make execute throw RejectedExecutionException.
        fileExecutor.shutdown();
        super.invalidate();
    }
    //endregion

    //region Public
    @Override
    public void encrypt(final ReadableMap params, final Promise promise) {
        // Catching Throwable means an Error from AESUtils, not only an Exception, becomes a
        // rejection rather than escaping to the bridge.
        try {
            final String cipherText = AESUtils.encrypt(
                params.getString("message"),
                params.getString("secretKey")
            );
            promise.resolve(cipherText);
        } catch (final Throwable error) {
            // The rejection code is this fixed message, not a short error identifier.
            promise.reject("Could not encrypt AES", error);
        }
    }

    @Override
    public void decrypt(final ReadableMap params, final Promise promise) {
        try {
            final String plainText = AESUtils.decrypt(
                params.getString("message"),
                params.getString("secretKey")
            );
            promise.resolve(plainText);
        } catch (final Throwable error) {
            promise.reject("Could not decrypt AES", error);
        }
    }

    @Override
    public void encryptFile(final ReadableMap params, final Promise promise) {
        // Params are read on the calling thread, so the background task captures only plain
        // strings rather than the ReadableMap.
        final String path = params.getString("path");
        final String outputPath = params.getString("outputPath");
        final String secretKey = params.getString("secretKey");
        // The promise settles later on the executor thread, after AESUtils finishes writing
        // outputPath.
        fileExecutor.execute(() -> encryptFileInBackground(promise, path, outputPath, secretKey));
    }

    @Override
    public void decryptFile(final ReadableMap params, final Promise promise) {
        final String path = params.getString("path");
        final String outputPath = params.getString("outputPath");
        final String secretKey = params.getString("secretKey");
        fileExecutor.execute(() -> decryptFileInBackground(promise, path, outputPath, secretKey));
    }

    @Override
    public void encryptArray(final ReadableMap params, final Promise promise) {
        try {
            // A missing or null messages array ends in the outer catch and rejects the whole call.
            final ReadableArray messages = params.getArray("messages");
            final String secretKey = params.getString("secretKey");
            final WritableArray results = Arguments.createArray();
            // An Exception from one item is not caught inside the loop, so it rejects the whole
            // call. An item that throws an Error gives null, so results keep the input indices.
            for (int i = 0; i < messages.size(); i++) {
                try {
                    // For messages [a, b, c] where only b throws an Error, the result is
                    // [encrypt(a), null, encrypt(c)].
                    results.pushString(AESUtils.encrypt(messages.getString(i), secretKey));
                } catch (final Error ignored) {
                    results.pushNull();
                }
            }
            promise.resolve(results);
        } catch (final Throwable error) {
            promise.reject("Could not encrypt AES array", error);
        }
    }

    @Override
    public void decryptArray(final ReadableMap params, final Promise promise) {
        try {
            final ReadableArray messages = params.getArray("messages");
            final String secretKey = params.getString("secretKey");
            final WritableArray results = Arguments.createArray();
            // Same null rule as encryptArray.
            for (int i = 0; i < messages.size(); i++) {
                try {
                    // Decryption follows the same per-item rule: an Error gives null and an
                    // Exception rejects the whole array.
                    results.pushString(AESUtils.decrypt(messages.getString(i), secretKey));
                } catch (final Error ignored) {
                    results.pushNull();
                }
            }
            promise.resolve(results);
        } catch (final Throwable error) {
            promise.reject("Could not decrypt AES", error);
        }
    }
    //endregion

    private static void encryptFileInBackground(Promise promise, String path, String outputPath, String secretKey) {
        try {
            AESUtils.encryptFile(path, outputPath, secretKey);
            // Resolves with true rather than the output path; the caller already knows outputPath.
            promise.resolve(true);
        } catch (Throwable t) {
            promise.reject("Could not encrypt AES file", t);
        }
    }

    private static void decryptFileInBackground(Promise promise, String path, String outputPath, String secretKey) {
        try {
            AESUtils.decryptFile(path, outputPath, secretKey);
            // As with encryption, any Throwable from AESUtils rejects, and success resolves with
            // true.
            promise.resolve(true);
        } catch (Throwable t) {
            promise.reject("Could not decrypt AES file", t);
        }
    }
}
