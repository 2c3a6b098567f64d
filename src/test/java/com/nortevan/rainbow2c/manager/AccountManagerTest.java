/*
 * Checks how the app's launch obtains an account. A first start with no stored token creates an
 * account and stores its token, and a later start signs in with that token and keeps the same
 * passportId. A token the server does not know is replaced by a new one. Each restart clears the
 * stored account data, builds a new AccountManager through TestSupport and reruns the
 * application's onCreate, then waits for account data to reappear in the preferences.
 */
package com.nortevan.rainbow2c.manager;

import android.text.TextUtils;

import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.utils.GsonUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.nortevan.rainbow2c.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void letTheLaunchSettle() {
        // The launch's account request finishes later, so each test first waits until account data
        // is stored rather than racing that launch.
        await(() -> !SharedPrefsManager.getAccountData().isEmpty());
    }

    /** A start of the app in a new process, with what the preferences hold. */
    private static UserAccount restart() throws Exception {
        // Clearing the stored account data first makes the await below wait for this launch's
        // result, not return at once on the previous launch's data.
        SharedPrefsManager.setAccountData(null);
        TestSupport.newAccountManager();
        RuntimeEnvironment.getApplication().onCreate();
        await(() -> !SharedPrefsManager.getAccountData().isEmpty());
        return GsonUtils.parseToBean(SharedPrefsManager.getAccountData(), UserAccount.class);
    }

    @Test
    public void firstStartCreatesAnAccountAndALaterStartSignsInByItsToken() throws Exception {
        SharedPrefsManager.setAccessToken(null);
        UserAccount first = restart();
        String token = SharedPrefsManager.getAccessToken();
        assertFalse(TextUtils.isEmpty(token));
        assertEquals(token, first.accessToken);
        assertFalse(first.login);

        UserAccount later = restart();
        assertEquals(token, SharedPrefsManager.getAccessToken());
        assertEquals(first.passportId, later.passportId);
    }

    @Test
    public void aTokenTheServerDoesNotKnowFallsBackToANewOne() throws Exception {
        SharedPrefsManager.setAccessToken("unknown-token");
        UserAccount account = restart();
        assertNotEquals("unknown-token", SharedPrefsManager.getAccessToken());
        assertEquals(SharedPrefsManager.getAccessToken(), account.accessToken);
    }

    @Test
    public void aNullAccountLeavesASignedOutOneWithTheToken() {
        String token = AccountManager.getInstance().getAccessToken();
        AccountManager.getInstance().updateAccount(null);
        UserAccount now = AccountManager.getInstance().getCurrentAccount();
        assertFalse(now.login);
        assertEquals(token, now.accessToken);
    }
}
