/*
 * Tests password reset on the forgot-password screen against the test server. The first test
 * registers a number through the API and reaches the screen from the login screen's link. It
 * requests a code, types it with the new password twice and submits. It then checks through the
 * API that the new password signs in and the old one is refused. The second test checks the code
 * button: with no number it asks for one, and with an unregistered number it shows an error and
 * leaves the button label and screen as they were. Each test starts signed out.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.api.AccountApi;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.click;
import static com.nortevan.rainbow2c.ui.activity.LoginActivityTest.nextStarted;
import static com.nortevan.rainbow2c.ui.activity.LoginActivityTest.text;
import static com.nortevan.rainbow2c.ui.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ForgotPwdActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void signedOut() throws Exception {
        LoginActivityTest.startSignedOut();
    }

    @Test
    public void aNewPasswordSetWithTheCodeSignsInAndTheOldOneNoLongerDoes() {
        AccountApi api = ApiFactory.getAccountService();
        String mobile = RegisterActivityTest.newMobile();
        // A code is requested before signing up; smsCode then reads back the code the server
        // issued for that number.
        api.getValidCode(mobile, "1").toBlocking().first();
        // The account is registered with old123 so that a later sign-in with it can show whether
        // the reset replaced it.
        api.signUp("old123", mobile, TestSupport.smsCode(mobile), AccountManager.getInstance().getAccessToken())
                .toBlocking().first();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login_forgot_pwd));
        // Under Robolectric the click only records the Intent; the forgot screen is built from
        // that Intent so it receives whatever the login screen put into it.
        Intent intent = nextStarted();
        assertEquals(ForgotPwdActivity.class.getName(), intent.getComponent().getClassName());
        ForgotPwdActivity forgot = Robolectric.buildActivity(ForgotPwdActivity.class, intent).setup().get();
        type(forgot, R.id.forgot_pwd_name_ed, mobile);
        click(forgot.findViewById(R.id.codes));
        // Waits both for the server to have issued a code and for the button to count down with a
        // label ending in 秒, which shows the request was accepted.
        await(() -> TestSupport.smsCode(mobile) != null && text(forgot.getWindow().getDecorView(), R.id.codes).endsWith("秒"));
        // The code field stays empty after the request, so the code has to be typed in.
        assertEquals("", text(forgot.getWindow().getDecorView(), R.id.forgot_pwd_yanzheng_ed));
        type(forgot, R.id.forgot_pwd_yanzheng_ed, TestSupport.smsCode(mobile));
        type(forgot, R.id.forgot_pwd_pwd_ed, "new123");
        type(forgot, R.id.forgot_pwd_querenpwd_ed, "new123");
        click(forgot.findViewById(R.id.forgot_pwd_submit));
        // On success the screen finishes itself; the toast is checked only after that.
        await(forgot::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // The nickname is 彩虹 followed by the number from index 7 on; for the 11-digit number
        // 13812345678 that is 彩虹5678.
        assertEquals("彩虹" + mobile.substring(7), api.signIn(mobile, "new123").toBlocking().first().nickName);
        try {
            // A refused sign-in reaches the blocking call as a RuntimeException carrying the
            // server's message.
            api.signIn(mobile, "old123").toBlocking().first();
            fail("the old password still signs in");
        } catch (RuntimeException e) {
            assertEquals("密码或用户名错误", e.getMessage());
        }
    }

    @Test
    public void aCodeIsOnlySentToARegisteredNumber() {
        ForgotPwdActivity forgot = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();
        click(forgot.findViewById(R.id.codes));
        // With the number field empty the button is refused at once with a toast, so no wait is
        // needed.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        String mobile = RegisterActivityTest.newMobile();
        type(forgot, R.id.forgot_pwd_name_ed, mobile);
        click(forgot.findViewById(R.id.codes));
        await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // The button keeps its original label, so no countdown started for the unregistered
        // number.
        assertEquals("获取验证码", text(forgot.getWindow().getDecorView(), R.id.codes));
        assertFalse(forgot.isFinishing());
    }
}
