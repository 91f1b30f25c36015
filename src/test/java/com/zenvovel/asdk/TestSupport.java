/*
 * Gives the tests one RSA key pair per JVM, generated when the class is first used. Its public
 * half reaches the SDK through a system property, and its private half lets tests read what the
 * SDK encrypted. The other helpers set the SDK up and wait for asynchronous results.
 */
package com.zenvovel.asdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.net.NetHelper;
import com.zenvovel.asdk.core.util.AppMsgHelper;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;

import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;

/**
 * The tests' setup, with a key pair that stands in for the SDK server's.
 */
public class TestSupport {
    public static final KeyPair KEYS;

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KEYS = generator.generateKeyPair();
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions, so a failed key generation
            // fails the class load instead.
            throw new IllegalStateException(e);
        }
        // NO_WRAP keeps the encoded key on one line, and the SDK's RSA auth param reports this
        // exact property value.
        System.setProperty("zenvovel.rsaPublicKey", Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP));
    }

    /**
     * The game's inits, with APP_ID 7, APP_KEY key7 and the given key, value pairs.
     */
    public static Application initSdk(String... customParams) {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> params = new HashMap<>();
        params.put("APP_ID", "7");
        params.put("APP_KEY", "key7");
        // customParams are read as key, value pairs and put after the defaults, so
        // initSdk("APP_ID", "9") overrides APP_ID; an odd count throws on the missing value.
        for (int i = 0; i < customParams.length; i += 2) {
            params.put(customParams[i], customParams[i + 1]);
        }
        AppParamsHelper.getInstance().init(params);
        AppMsgHelper.getInstance().init(app);
        NetHelper.getInstance().init(app);
        return app;
    }

    /**
     * The server's side of the Authorization header: "appId:appKey:seconds".
     */
    public static String decryptAuthorization(RecordedRequest request) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KEYS.getPrivate());
        return new String(cipher.doFinal(Base64.decode(request.getHeader("Authorization"), Base64.DEFAULT)), "UTF-8");
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each round, so a condition that is already true returns
        // at once; after 500 idle-and-sleep rounds the next false check throws.
        for (int i = 0; !condition.call(); i++) {
            if (i == 500) {
                throw new AssertionError("condition not met in time");
            }
            // Robolectric's main looper runs posted tasks only when it is idled, so this step lets
            // callbacks posted to the main thread run during the wait.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
