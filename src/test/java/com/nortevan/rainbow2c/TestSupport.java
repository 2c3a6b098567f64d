package com.nortevan.rainbow2c;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.manager.SharedPrefsManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.api.AccountApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The API server replacement for the tests (one per JVM, the app's setting pointed at it), and waiting
 * for the app's background work while the main looper runs.
 */
public final class TestSupport {
    private static ApiServer server;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    static {
        ShadowView.setUseRealViewAnimations(true); // a view's animation moves on in the frames drawn, as on a phone
    }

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

    /** Signs in (password 123456) through the app's AccountApi, after the app's start has made its session. */
    public static void signIn(String mobile) throws Exception {
        await(() -> !SharedPrefsManager.getAccountData().isEmpty());
        newAccountManager();
        MyActivityManager.INSTANCE.setCurrentActivity(null); // no earlier test's activity in front
        AccountManager.getInstance().updateAccount(
                ApiFactory.getAccountService().signIn(mobile, "123456").toBlocking().first());
    }

    /** Signs up and in with a new mobile number: a user without coins, courses, lives or videos. */
    public static void signUpNew() throws Exception {
        await(() -> !SharedPrefsManager.getAccountData().isEmpty());
        newAccountManager();
        MyActivityManager.INSTANCE.setCurrentActivity(null); // no earlier test's activity in front
        String mobile = "137" + (10000000 + System.nanoTime() % 90000000);
        AccountApi api = ApiFactory.getAccountService();
        // a sign-up binds the mobile to the current account: start from a new anonymous one
        AccountManager.getInstance().updateAccount(api.signOut().toBlocking().first());
        String code = api.getValidCode(mobile, "1").toBlocking().first();
        AccountManager.getInstance().updateAccount(api.signUp("123456", mobile, code,
                AccountManager.getInstance().getAccessToken()).toBlocking().first());
    }

    /** Builds and shows the activity (closed by closeOpened). */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The controller of an activity that open built, to move it through its life as a phone does. */
    public static ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> c : opened) {
            if (c.get() == activity) {
                return c;
            }
        }
        return null;
    }

    /** Builds and shows the activity the app started last. */
    public static <T extends Activity> T openStarted(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /**
     * Closes what a test opened, so that its activities hear no later test's events (the live room's fragments
     * leave the IM and stop their timers); no activity of it stays in front.
     */
    public static void closeOpened() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
        MyActivityManager.INSTANCE.setCurrentActivity(null);
    }

    /** The first view under root showing this text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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
     * A tap as a user makes it, once the last one has been handled, a frame after it. ButterKnife ignores a
     * click until a runnable it posts has run; the end of a test drops that runnable, so its flag is set again here.
     */
    public static void click(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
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

    /** A file put on the device where a phone keeps it: a video in Movies, anything else in Pictures. */
    public static File put(File source) throws IOException {
        String name = source.getName().toLowerCase(Locale.ROOT);
        File dir = Environment.getExternalStoragePublicDirectory(name.endsWith(".mp4") || name.endsWith(".3gp")
                ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File target = new File(dir, source.getName());
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target;
    }

    /**
     * A finger on a window (its root view, points in its pixels): down at (x1, y1), moving to (x2, y2) over
     * ten frames, and up there; a tap where both points are one.
     */
    public static void finger(View root, float x1, float y1, float x2, float y2) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // a frame: the screen as it stands now
        draw(root);
        long down = SystemClock.uptimeMillis();
        touchEvent(root, down, MotionEvent.ACTION_DOWN, x1, y1);
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (x1 != x2 || y1 != y2) {
                touchEvent(root, down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 10, y1 + (y2 - y1) * step / 10);
            }
        }
        touchEvent(root, down, MotionEvent.ACTION_UP, x2, y2);
        for (int frame = 0; frame < 8; frame++) { // what the finger set moving comes to rest
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            draw(root);
        }
    }

    private static Bitmap screen;

    /** A frame of the screen: the window drawn, which moves on its scrolls and animations; its picture. */
    public static Bitmap draw(View root) {
        if (screen == null || screen.getWidth() != root.getWidth() || screen.getHeight() != root.getHeight()) {
            screen = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        }
        screen.eraseColor(0);
        Object window = ReflectionHelpers.getField(root, "mAttachInfo");
        if (window != null) { // the frame's time, which the animations being drawn read
            ReflectionHelpers.setField(window, "mDrawingTime", SystemClock.uptimeMillis());
        }
        root.draw(new Canvas(screen));
        return screen;
    }

    /** A finger's tap at the middle of a shown view. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        finger(view.getRootView(), x, y, x, y);
    }

    /** A finger's pull down a shown list, from near its top, far enough to refresh it. */
    public static void pull(View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        finger(list.getRootView(), x, at[1] + 100, x, at[1] + 600);
    }

    private static void touchEvent(View root, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }
}
