package com.melnotec;

import static com.melnotec.Host.idle;
import static com.melnotec.Host.map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

/** Calls each module as React Native does and prints the results: mvn -q test -Dtest=ModulesExample */
@RunWith(RobolectricTestRunner.class)
public final class ModulesExample {

    @Test
    public void run() throws Exception {
        Host host = new Host();
        Host.Result pair = host.call("Curve25519Manager", "generateEd25519KeyPair");
        System.out.println("Curve25519Manager: " + pair);
        System.out.println("DiffieHellmanManager: " + host.call("DiffieHellmanManager",
            "generateDHKeys", map("primeNumber", Host.PRIME, "generator", "2")));
        System.out.println("AESManager: " + host.call("AESManager", "encrypt",
            map("message", "Hello", "secretKey", pair.get("privateKey"))));
        host.sensorReady();
        Host.Result authenticated = host.call("BiometryManager", "authenticate",
            map("negativeButtonText", "Cancel"));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully(); // the user's finger
        System.out.println("BiometryManager: " + idle(authenticated));
    }
}
