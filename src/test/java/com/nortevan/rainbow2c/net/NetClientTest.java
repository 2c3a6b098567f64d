/*
 * Exercises the app's Retrofit stack against the test server. A request answered 401 renews the
 * token and is retried, and a token that cannot be renewed makes the request fail with the 401
 * after a delayed retry. A failed answer reaches CommonSubscriber as an ApiException, and its
 * server message is shown as a toast. Two tests call the ResponseConvertFactory converter directly
 * to see how a null body, an error code and a data object come out.
 */
package com.nortevan.rainbow2c.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.manager.SharedPrefsManager;
import com.nortevan.rainbow2c.net.converter.ResponseConvertFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.ServerSocket;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

import static com.nortevan.rainbow2c.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetClientTest {
    /**
     * Holds the subscriber's outcome: the account on success or the Throwable on failure; JUnit
     * makes a new instance per test, so each test starts with an empty slot.
     */
    private final Object[] result = new Object[1];

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void letTheLaunchSettle() {
        await(() -> !SharedPrefsManager.getAccountData().isEmpty());
        // a screen in front, so that the app's toasts show
        Robolectric.buildActivity(android.app.Activity.class).setup();
    }

    private CommonSubscriber<UserAccount> subscriber() {
        return new CommonSubscriber<UserAccount>() {
            @Override
            public void onSuccess(UserAccount account) {
                result[0] = account;
            }

            @Override
            public void onFailure(Throwable e) {
                result[0] = e;
            }
        };
    }

    @Test
    public void aRequestAnswered401IsRetriedWithARenewedToken() {
        // The server does not accept this token, so signInByToken is answered 401 and the renewal
        // path has to run.
        AccountManager.getInstance().setAccessToken("stale-token");
        ApiFactory.getAccountService().signInByToken()
                .compose(new CommonTransformer<UserAccount>())
                .subscribe(subscriber());
        await(() -> result[0] != null);
        assertTrue(String.valueOf(result[0]), result[0] instanceof UserAccount);
        String renewed = AccountManager.getInstance().getAccessToken();
        assertNotEquals("stale-token", renewed);
        assertEquals(renewed, ((UserAccount) result[0]).accessToken);
    }

    /** Offline, the token is asked again 5 s later; when that fails too, the request fails with the 401. */
    @Test
    public void aTokenThatCannotBeRenewedFailsTheRequestOnceTheRetryHasFailed() throws Exception {
        AccountManager.getInstance().setAccessToken("stale-token");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        String api = System.getProperty("rainbow.api");
        int closed;
        // Binding port 0 lets the system pick a free loopback port, and closing the socket right
        // away leaves a port where connections are refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        try {
            // The finally block restores the old base URL, so later tests reach the test server
            // again.
            System.setProperty("rainbow.api", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                    + closed + "/app-api/"); // account/createNew is refused there
            shadowOf(cm).setActiveNetworkInfo(null);
            long start = System.currentTimeMillis();
            ApiFactory.getAccountService().signInByToken()
                    .compose(new CommonTransformer<UserAccount>())
                    .subscribe(subscriber());
            // The network comes back after one second, well inside the 5 s delay, so the retry
            // runs online but still reaches only the closed port and fails.
            Thread.sleep(1000);
            shadowOf(cm).setActiveNetworkInfo(online);
            await(() -> result[0] != null);
            assertEquals(401, ((HttpException) result[0]).code());
            // At least 5000 ms elapsed, which shows the failure came only after the delayed retry.
            assertTrue(System.currentTimeMillis() - start >= 5000);
        } finally {
            System.setProperty("rainbow.api", api);
        }
    }

    @Test
    public void anAnswerWithoutDataReachesTheSubscriberAsTheServersMessage() {
        ApiFactory.getAccountService().signIn("13900000000", "wrong-password")
                .compose(new CommonTransformer<UserAccount>())
                .subscribe(subscriber());
        await(() -> result[0] != null);
        assertTrue(result[0] instanceof ApiException);
        String message = ((ApiException) result[0]).getMessage();
        assertFalse(message.isEmpty());
        // The message is not the converter's fallback text, so it came from the server's answer.
        assertNotEquals("data error", message);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServersMessageWithAPercentSignIsShownAsItIs() throws Exception {
        try {
            // Code 1 with no data makes the converter throw an ApiException that carries the
            // message text.
            convert(UserAccount.class, ResponseBody.create(MediaType.parse("application/json"),
                    "{\"code\":1,\"message\":\"名额已满100%\"}"));
            fail();
        } catch (ApiException e) {
            // onError runs the subscriber's own error handling, which shows the toast; the test
            // expects the 100% to come out unchanged.
            subscriber().onError(e);
        }
        assertEquals("名额已满100%", ShadowToast.getTextOfLatestToast());
    }

    private static Object convert(Type type, ResponseBody body) throws Exception {
        return ResponseConvertFactory.create().responseBodyConverter(type, new Annotation[0], null).convert(body);
    }

    @Test
    public void aNullBodyIsADataErrorAndDataIsParsedIntoTheAskedType() throws Exception {
        Type type = UserAccount.class;
        MediaType json = MediaType.parse("application/json");
        try {
            // A JSON null body is rejected with the message data error.
            convert(type, ResponseBody.create(json, "null"));
            fail();
        } catch (ApiException e) {
            assertEquals("data error", e.getMessage());
        }
        UserAccount account = (UserAccount) convert(type,
                ResponseBody.create(json, "{\"code\":0,\"message\":\"ok\",\"data\":{\"nickName\":\"n\",\"login\":true}}"));
        assertNotNull(account);
        assertEquals("n", account.nickName);
        assertTrue(account.login);
        assertNull(account.accessToken);
    }
}
