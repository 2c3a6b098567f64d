/*
 * Robolectric tests of the main screen. They cover what its first start does when signed out, how
 * the publish menu depends on being signed in, opening on a given tab, leaving by pressing back
 * twice, and the update offer at launch that downloads an apk. Each test sets the first-start flag
 * in SharedPrefsManager before building MainActivity. Started activities are read through
 * nextStarted, after the recorded intents are cleared so earlier starts do not count.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.base.TitleFragmentActivity;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.manager.SharedPrefsManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.fragment.MeFragment;
import com.nortevan.rainbow2c.ui.fragment.VideoListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.click;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Pops the next recorded start and returns its class name, or null when nothing was
        // started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void signedOutTheFirstStartOpensSignInAndSoDoesEachPublishChoice() throws Exception {
        signUpNew();
        // Signs out through the account service, blocking for the answer, and stores the
        // signed-out account so the app is not signed in.
        AccountManager.getInstance().updateAccount(ApiFactory.getAccountService().signOut().toBlocking().first());
        // Marks this as a first start, so building MainActivity opens the sign-in screen; the
        // start clears the flag, as checked below.
        SharedPrefsManager.setFirstStartUp(true);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertFalse(SharedPrefsManager.getFirstStartUp());

        // The publish button shows the menu, and each choice below needs the menu opened again.
        click(main.findViewById(R.id.image_publish));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_publish_layout).getVisibility());
        click(main.findViewById(R.id.iv_publish_live));
        // Signed out, the live choice toasts a request to sign in and starts the login screen.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted());
        click(main.findViewById(R.id.image_publish));
        click(main.findViewById(R.id.iv_publish_local));
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void signedInThePublishMenuOpensLiveAndLocalVideo() throws Exception {
        signUpNew();
        // Without the first-start redirect, and with the recorded starts cleared after setup, only
        // the publish choices add intents.
        SharedPrefsManager.setFirstStartUp(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(main.findViewById(R.id.image_publish));
        click(main.findViewById(R.id.iv_publish_local));
        Intent local = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TitleFragmentActivity.class.getName(), local.getComponent().getClassName());
        // The local choice opens the generic fragment host, which is told to show the video list
        // through its "fragment" extra.
        assertEquals(VideoListFragment.class.getName(), local.getStringExtra("fragment"));

        click(main.findViewById(R.id.image_publish));
        click(main.findViewById(R.id.iv_publish_live));
        // The live screen opens asynchronously; the one-element array lets the lambda keep the
        // name it popped, since popping again would return the next start instead.
        String[] live = new String[1];
        await(() -> (live[0] = nextStarted()) != null);
        assertEquals(LiveAgreementActivity.class.getName(), live[0]);
    }

    @Test
    public void aTabIndexOpensThatTabAndBackTwiceLeaves() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_TAB_INDEX, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Fragment visible = null;
        // Keeps the last fragment that is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                visible = f;
            }
        }
        assertTrue(visible instanceof MeFragment);

        // The first back press only toasts a warning, and the second one finishes the screen.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * The placeholder apk of the server is not signed like the app: it is removed, not installed,
     * and the progress closes.
     */
    @Test
    public void theStartAsksToUpdateAndRefusesAnApkNotSignedLikeTheApp() {
        // Mounted external storage lets the download write the apk file checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SharedPrefsManager.setFirstStartUp(false);
        // Remembering the latest dialog lets the wait tell the update prompt apart from an older
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本升级提醒", ask.getTitleView().getText().toString());
        assertEquals("1. 修复已知问题\n2. 优化直播体验", ask.getContentView().getText().toString());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        File apk = new File(Environment.getExternalStorageDirectory(), "rainbow2c_show.apk");
        // Accepting the update shows a progress dialog that fills to its maximum as the apk
        // downloads.
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        await(() -> progress.getMax() > 0 && progress.getProgress() == progress.getMax());
        await(() -> !apk.exists());
        await(() -> !progress.isShowing());
        // No installer or other activity is started for the refused apk.
        assertNull(nextStarted());
    }
}
