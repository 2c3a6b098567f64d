package com.nortevan.rainbow2c.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.manager.SharedPrefsManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.activity.LoginActivity;
import com.nortevan.rainbow2c.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void signOutShowsTheSignedOutStateAndScreensThatNeedAUserAskForSignIn() {
        await(() -> !SharedPrefsManager.getAccountData().isEmpty());
        AccountManager.getInstance().updateAccount(
                ApiFactory.getAccountService().signIn("13800138000", "123456").toBlocking().first());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.image_tab_04));
        TextView name = main.findViewById(R.id.me_user_name);
        await(() -> "小彩".equals(name.getText().toString()));

        click(main.findViewById(R.id.tv_sign_out));
        await(() -> "尚未登录".equals(name.getText().toString()));
        assertFalse(AccountManager.getInstance().getCurrentAccount().login);
        assertEquals(View.GONE, main.findViewById(R.id.tv_sign_out).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.me_user_fans_num).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(main.findViewById(R.id.my_gains));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
