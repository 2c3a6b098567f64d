/*
 * Robolectric tests of the sign-in screen against the test server: the password form with its
 * field errors, the three social sign-in buttons, the partner page and the skip link. Before every
 * test, startSignedOut clears the stored credentials and reruns the application's onCreate, so the
 * app holds a fresh anonymous session. Tests then type and click, and check the AccountManager's
 * current account, the latest toast and the intents popped by nextStarted. The static helpers are
 * package-visible, so other tests in this package can reuse them.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.manager.SharedPrefsManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once, before the class's first test and ahead of every activity built here.
        TestSupport.server();
    }

    @Before
    public void signedOut() throws Exception {
        startSignedOut();
    }

    /** The app started anew on a device with no account: an anonymous session, nobody signed in. */
    static void startSignedOut() throws Exception {
        // Waits for the launch already under way to have stored its account data, so its late
        // write cannot undo the clearing below.
        await(() -> !SharedPrefsManager.getAccountData().isEmpty());
        SharedPrefsManager.setAccessToken(null);
        SharedPrefsManager.setAccountData(null);
        TestSupport.newAccountManager();
        // With the token and account data cleared, rerunning onCreate acts like a first launch;
        // the next wait holds until it has stored the new anonymous account.
        RuntimeEnvironment.getApplication().onCreate();
        await(() -> !SharedPrefsManager.getAccountData().isEmpty());
        assertFalse(AccountManager.getInstance().getCurrentAccount().login);
    }

    static Intent nextStarted() {
        // Pops the oldest intent Robolectric recorded as started by the application, or returns
        // null when there is none, so each call sees a different start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static UserAccount account() {
        return AccountManager.getInstance().getCurrentAccount();
    }

    @Test
    public void signInFromTheMeTabReturnsThereAndShowsNameAndCounters() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fourth tab holds the me page, whose views are then read through the window's decor
        // view.
        click(main.findViewById(R.id.image_tab_04));
        View me = main.getWindow().getDecorView();
        assertEquals("尚未登录", text(me, R.id.me_user_name));
        nextStarted(); // the first start opens the login screen
        click(me.findViewById(R.id.tv_login));
        Intent intent = nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.login_name_ed, "13800138000");
        type(login, R.id.login_pwd_ed, "123456");
        click(login.findViewById(R.id.login_submit));
        // Sign-in answers asynchronously; the screen finishing marks that it completed.
        await(login::isFinishing);

        assertTrue(account().login);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The me page updates its name asynchronously after sign-in, so the test polls for the
        // nickname the server gives this account.
        await(() -> "小彩".equals(text(me, R.id.me_user_name)));
        assertTrue(text(me, R.id.me_user_focus_num).endsWith(" 关注"));
        assertTrue(text(me, R.id.me_user_fans_num).endsWith(" 粉丝"));
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_sign_out).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.tv_login).getVisibility());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldKeepsTheScreenWithItsMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.login_name_ed);
        EditText password = login.findViewById(R.id.login_pwd_ed);
        // With both fields empty only the name error is asserted; the password error shows up once
        // a name is present.
        click(login.findViewById(R.id.login_submit));
        assertEquals("用户名不能为空", name.getError().toString());
        name.setText("13800138000");
        click(login.findViewById(R.id.login_submit));
        assertEquals("密码不能为空", password.getError().toString());

        password.setText("654321");
        click(login.findViewById(R.id.login_submit));
        // The server refuses the wrong password, so the toast comes only after the request
        // answers.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码或用户名错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(account().login);
    }

    @Test
    public void qqWeChatAndWeiboSignInWithTheirIdentity() {
        // Parallel arrays: the button at index i must sign in as the nickname at the same index.
        int[] buttons = {R.id.login_qq, R.id.login_wexin, R.id.login_sina};
        String[] names = {"qq-user", "weixin-user", "sina-user"};
        for (int i = 0; i < buttons.length; i++) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login.findViewById(buttons[i]));
            await(login::isFinishing);
            assertTrue(account().login);
            assertEquals(names[i], account().nickName);
        }
    }

    @Test
    public void aPartnerPageSignsInThroughTheLoginScreenAndGoesToTheMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login_bumeng));
        // The partner button opens a web page instead of signing in at once.
        Intent intent = nextStarted();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("捕梦登录", text(web.getWindow().getDecorView(), R.id.tv_title));
        // Signing in on the partner page finishes that page at once; the login screen finishes
        // when the sign-in completes, and then the main screen is started.
        click(web.findViewById(R.id.tv_partner_login));
        assertTrue(web.isFinishing());
        await(login::isFinishing);
        assertTrue(account().login);
        assertEquals("捕梦用户", account().nickName);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void lookAroundOpensTheMainScreenWithoutSigningIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login_walk_tv));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(account().login);
    }
}
