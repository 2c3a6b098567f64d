/*
 * Exercises the sign-up screen: asking for an SMS code, submitting with a right or a wrong code,
 * and the checks the form makes before it sends anything. Each test starts signed out through
 * LoginActivityTest.startSignedOut. The code is read from the test server with TestSupport.smsCode
 * rather than from a phone. The first test enters sign-up from the main screen's me tab and checks
 * that success signs the account in and that the tab shows it.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.manager.AccountManager;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void signedOut() throws Exception {
        LoginActivityTest.startSignedOut();
    }

    /** A mobile number no account has yet. */
    static String newMobile() {
        // Appends seven digits to 1371, taken from the time in microseconds modulo 10,000,000 and
        // zero-padded. For example, 123,456 µs gives 0123456 and so 13710123456. floorMod keeps
        // the remainder non-negative, and calls made between one microsecond and ten seconds apart
        // get different numbers.
        return "1371" + String.format("%07d", Math.floorMod(System.nanoTime() / 1000, 10_000_000L));
    }

    /** Asks for a code on the screen's button and waits for it to come, as an SMS would. */
    private static String requestCode(RegisterActivity register, String mobile) {
        type(register, R.id.register_name_ed, mobile);
        click(register.findViewById(R.id.register_btn));
        // Waits both for the server to hold a code and for the button to count down in seconds.
        // The button must then be disabled and the code field still empty, because the test types
        // the code itself.
        await(() -> TestSupport.smsCode(mobile) != null && text(register.getWindow().getDecorView(), R.id.register_btn).endsWith("秒"));
        assertFalse(register.findViewById(R.id.register_btn).isEnabled());
        assertEquals("", text(register.getWindow().getDecorView(), R.id.register_yanzheng_ed));
        return TestSupport.smsCode(mobile);
    }

    @Test
    public void signUpFromTheMeTabSignsInAndTheMeTabShowsTheAccount() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.image_tab_04));
        // Consuming that start lets the next nextStarted return the register intent.
        nextStarted(); // the first start opens the login screen
        click(main.findViewById(R.id.tv_sign_up));
        Intent intent = nextStarted();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the recorded intent, so it gets the same extras the app passed.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

        String mobile = newMobile();
        type(register, R.id.register_yanzheng_ed, requestCode(register, mobile));
        type(register, R.id.register_pwd_ed, "abc123");
        type(register, R.id.register_querenpwd_ed, "abc123");
        click(register.findViewById(R.id.register_submit));
        await(register::isFinishing);

        UserAccount account = AccountManager.getInstance().getCurrentAccount();
        assertTrue(account.login);
        // A new account's nickname is 彩虹 plus the last four digits of the 11-digit mobile,
        // substring(7).
        String nickName = "彩虹" + mobile.substring(7);
        assertEquals(nickName, account.nickName);
        TextView name = main.findViewById(R.id.me_user_name);
        // The me tab updates asynchronously, so its name is awaited.
        await(() -> nickName.equals(name.getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_sign_out).getVisibility());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheAppsMessage() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String mobile = newMobile();
        String code = requestCode(register, mobile);
        // Picks a code sure to differ from the one sent: 654321 if the sent code is 123456, and
        // 123456 otherwise.
        type(register, R.id.register_yanzheng_ed, code.equals("123456") ? "654321" : "123456");
        type(register, R.id.register_pwd_ed, "abc123");
        type(register, R.id.register_querenpwd_ed, "abc123");
        click(register.findViewById(R.id.register_submit));
        await(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-up keeps the screen open and leaves the app signed out.
        assertFalse(register.isFinishing());
        assertFalse(AccountManager.getInstance().getCurrentAccount().login);
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText phone = register.findViewById(R.id.register_name_ed);
        EditText password = register.findViewById(R.id.register_pwd_ed);
        EditText confirm = register.findViewById(R.id.register_querenpwd_ed);
        // This 11-digit number is refused by the screen's own check, and the button keeps its
        // label, so no countdown has started.
        phone.setText("16812345678");
        click(register.findViewById(R.id.register_btn));
        assertEquals("您输入的手机号码不规范", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", text(register.getWindow().getDecorView(), R.id.register_btn));

        type(register, R.id.register_yanzheng_ed, "123456");
        // Five characters is below the six-character minimum.
        password.setText("abc12");
        click(register.findViewById(R.id.register_submit));
        assertEquals("密码长度不能少于6位", ShadowToast.getTextOfLatestToast());
        // Seventeen characters is above the sixteen-character maximum.
        password.setText("abcdefghij1234567");
        click(register.findViewById(R.id.register_submit));
        assertEquals("密码长度不超过16位", ShadowToast.getTextOfLatestToast());

        // Sixteen characters passes the length checks, and the 15-character confirmation then
        // fails the match, which clears both fields.
        password.setText("abcdefghij123456");
        confirm.setText("abcdefghij12345");
        click(register.findViewById(R.id.register_submit));
        assertEquals("两次输入的密码不一致, 请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", password.getText().toString());
        assertEquals("", confirm.getText().toString());
        assertFalse(register.isFinishing());
    }
}
