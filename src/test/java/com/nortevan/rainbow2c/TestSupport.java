package com.nortevan.rainbow2c;

import android.os.Looper;

import com.nortevan.rainbow2c.manager.AccountManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The API server replacement for the tests (one per JVM, the app's setting pointed at it), and waiting
 * for the app's background work while the main looper runs.
 */
public final class TestSupport {
    private static ApiServer server;

    private TestSupport() {
    }

    /** Call from @BeforeClass: the application reads the setting when it starts. */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("rainbow.api", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the app's HTTP client runs no call and their answers have reached the main thread. */
    public static void awaitNoCalls() throws Exception {
        Field f = com.nortevan.rainbow2c.net.NetClient.class.getDeclaredField("mRetrofit");
        f.setAccessible(true);
        okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) ((retrofit2.Retrofit) f.get(null)).callFactory();
        await(() -> client.dispatcher().runningCallsCount() == 0);
        Thread.sleep(200);
        await(() -> true);
    }

    /** A new process: AccountManager starts again from the stored preferences. */
    public static void newAccountManager() throws Exception {
        Constructor<AccountManager> c = AccountManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        Field f = AccountManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, c.newInstance());
    }

    /** The SMS code the server last issued to that mobile and keeps unused, or null. */
    @SuppressWarnings("unchecked")
    public static String smsCode(String mobile) {
        try {
            Field f = ApiServer.class.getDeclaredField("store");
            f.setAccessible(true);
            Object store = f.get(server());
            Field codes = store.getClass().getDeclaredField("codes");
            codes.setAccessible(true);
            synchronized (store) {
                String[] c = ((java.util.Map<String, String[]>) codes.get(store)).get(mobile);
                return c == null ? null : c[1];
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A tap as a user makes it, a frame after the last one. ButterKnife ignores a click until a runnable
     * it posts has run; the end of a test drops that runnable, so its flag is set again here.
     */
    public static void click(android.view.View view) {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
