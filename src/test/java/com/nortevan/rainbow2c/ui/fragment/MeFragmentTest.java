/*
 * Robolectric tests of the main screen's Me tab, run against a test server that is started once
 * for the class. Each test signs in or signs up through TestSupport, builds MainActivity, switches
 * to the Me tab and waits for the user's data before it taps entries, fills dialogs and checks
 * started activities, toasts and server state. openMe and nextDialog share one pattern: note the
 * latest dialog before an action, then wait for a different dialog that is showing. Two tests
 * reach the server's private store by reflection: one locks it to hold back user/get, and another
 * lowers the app version and restores it in finally.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.base.TitleFragmentActivity;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.ui.activity.FollowNFansActivity;
import com.nortevan.rainbow2c.ui.activity.LoginActivity;
import com.nortevan.rainbow2c.ui.activity.MainActivity;
import com.nortevan.rainbow2c.ui.activity.MyAnswerActivity;
import com.nortevan.rainbow2c.ui.activity.MyFeedbackActivity;
import com.nortevan.rainbow2c.ui.activity.MyGainsActivity;
import com.nortevan.rainbow2c.ui.activity.MyOnlookerActivity;
import com.nortevan.rainbow2c.ui.activity.MyStudyActivity;
import com.nortevan.rainbow2c.ui.activity.MyVideoActivity;
import com.nortevan.rainbow2c.ui.activity.RechargeActivity;
import com.nortevan.rainbow2c.ui.activity.SettingActivity;
import com.nortevan.rainbow2c.ui.activity.WebActivity;
import com.nortevan.rainbow2c.ui.fragment.dialog.ChangePhotoDialog;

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
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @BeforeClass
    public static void startServer() {
        // TestSupport.server() also returns the server object, which later tests pass to
        // reflection to reach its store.
        TestSupport.server();
    }

    @Test
    public void signOutShowsTheSignedOutStateAndScreensThatNeedAUserAskForSignIn() throws Exception {
        TestSupport.signIn("13800138000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.image_tab_04));
        TextView name = main.findViewById(R.id.me_user_name);
        TextView fans = main.findViewById(R.id.me_user_fans_num);
        // user/get has answered (it sets the counts), so no late answer shows the user again
        await(() -> "小彩".equals(name.getText().toString()) && fans.getText().toString().endsWith(" 粉丝"));
        TestSupport.awaitNoCalls(); // another user/get may still be under way

        // Sign-out must come after every user/get has finished, or a late answer could fill the
        // name in again after the signed-out checks.
        click(main.findViewById(R.id.tv_sign_out));
        await(() -> "尚未登录".equals(name.getText().toString()));
        assertFalse(AccountManager.getInstance().getCurrentAccount().login);
        assertEquals(View.GONE, main.findViewById(R.id.tv_sign_out).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.me_user_fans_num).getVisibility());

        // Clearing the queue makes the next read return the activity this tap starts, not one
        // queued by earlier steps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // While signed out, a screen that needs a user opens LoginActivity in its place.
        click(main.findViewById(R.id.my_gains));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCountsTappedBeforeTheUserHasArrivedOpenNothing() throws Exception {
        TestSupport.signIn("13800138000");
        Field f = apiserver.ApiServer.class.getDeclaredField("store");
        f.setAccessible(true);
        // While the test holds the store's monitor, user/get on the server cannot answer, so both
        // counts are tapped before any user data arrives.
        synchronized (f.get(TestSupport.server())) { // user/get waits for it
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            click(main.findViewById(R.id.image_tab_04));
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            click(main.findViewById(R.id.me_user_focus_num));
            click(main.findViewById(R.id.me_user_fans_num));
        }
        // The lock is released before this check, but the taps happened while no user was loaded,
        // so they must have started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The main screen on the Me tab of a new signed-in user, once user/get and the update check have answered. */
    private static MainActivity openMe() throws Exception {
        // A fresh user keeps the counts and signature at their defaults, which the assertions
        // below rely on.
        signUpNew();
        // The update check shows a dialog when the screen starts; noting the latest dialog first
        // lets nextDialog find that offer so it can be dismissed.
        Dialog before = ShadowDialog.getLatestDialog();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        nextDialog(before).dismiss();
        click(main.findViewById(R.id.image_tab_04));
        TextView fans = main.findViewById(R.id.me_user_fans_num);
        // The " 粉丝" suffix marks that user/get has set the counts.
        await(() -> fans.getText().toString().endsWith(" 粉丝"));
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The latest shown dialog once it is another than the one given. */
    private static Dialog nextDialog(Dialog before) {
        // The match is by identity, so the dialog noted before the action stays "latest" until a
        // new one appears; isShowing keeps a new dialog that was already dismissed from being
        // returned.
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void signedInTheMeTabShowsTheUserAndEachEntryOpensItsScreen() throws Exception {
        MainActivity main = openMe();
        UserAccount me = AccountManager.getInstance().getCurrentAccount();
        assertEquals(me.nickName, text(main, R.id.me_user_name));
        assertEquals("这人懒得什么都没留下", text(main, R.id.me_user_acc));
        assertEquals("0 关注", text(main, R.id.me_user_focus_num));
        assertEquals("0 粉丝", text(main, R.id.me_user_fans_num));
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_sign_up).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_user_pay).getVisibility());

        // ids and screens are parallel arrays of 14 entries each: ids[i] must start screens[i].
        // For example, index 9 (the fans count) opens FollowNFansActivity, and the last four
        // entries all open WebActivity. A new entry must go into both arrays at the same index.
        int[] ids = {R.id.my_gains, R.id.my_answer, R.id.my_video, R.id.my_study, R.id.my_onlooker,
                R.id.my_feedback, R.id.me_user_message, R.id.me_user_pay, R.id.me_setting, R.id.me_user_fans_num,
                R.id.my_question, R.id.my_me, R.id.my_server, R.id.my_private};
        Class<?>[] screens = {MyGainsActivity.class, MyAnswerActivity.class, MyVideoActivity.class,
                MyStudyActivity.class, MyOnlookerActivity.class, MyFeedbackActivity.class,
                TitleFragmentActivity.class, RechargeActivity.class, SettingActivity.class,
                FollowNFansActivity.class, WebActivity.class, WebActivity.class, WebActivity.class, WebActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // The queue is cleared on each round so that every tap is checked only against the
            // activity it started.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            click(main.findViewById(ids[i]));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheAvatar() throws Exception {
        // An 8×8 PNG is written to the public pictures directory before the screen opens. The
        // gallery pick below is expected to upload an image, which the toast and the .png avatar
        // confirm.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "avatar.png"))) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = openMe();
        String before = AccountManager.getInstance().getCurrentAccount().avatar;
        click(main.findViewById(R.id.me_user_photo));
        // The loop keeps the last ChangePhotoDialog among the fragments; if the tap shows none,
        // dialog stays null and the next click fails.
        List<android.support.v4.app.Fragment> shown = main.getSupportFragmentManager().getFragments();
        ChangePhotoDialog dialog = null;
        for (android.support.v4.app.Fragment f : shown) {
            if (f instanceof ChangePhotoDialog) {
                dialog = (ChangePhotoDialog) f;
            }
        }
        click(dialog.getDialog().findViewById(R.id.btn_galley));
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        String avatar = AccountManager.getInstance().getCurrentAccount().avatar;
        assertNotEquals(before, avatar);
        assertTrue(avatar.endsWith(".png"));
        long id = AccountManager.getInstance().getCurrentAccount().passportId;
        // The avatar the server now holds for this user must equal the one in the local account,
        // read with a blocking call.
        assertEquals(avatar, ApiFactory.getUserApi().getUser(id).toBlocking().first().avatar);
    }

    @Test
    public void theSignatureDialogSavesItAndTheMeTabShowsIt() throws Exception {
        MainActivity main = openMe();
        Dialog before = ShadowDialog.getLatestDialog();
        click(main.findViewById(R.id.me_user_acc));
        // Tapping the signature opens a MaterialDialog whose custom view is the EditText filled
        // below.
        MaterialDialog dialog = (MaterialDialog) nextDialog(before);
        ((EditText) dialog.getCustomView()).setText("弹琴的人");
        // The positive button saves the text; the tab only shows it once the server has accepted
        // it, hence the wait.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> "弹琴的人".equals(text(main, R.id.me_user_acc)));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    /**
     * The placeholder apk of the server is not signed like the app: it is removed, not installed,
     * and the progress closes.
     */
    @Test
    public void aNewerVersionIsDownloadedAndAnApkNotSignedLikeTheAppIsRefused() throws Exception {
        // Storage is marked mounted so the download has somewhere to write the apk.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = openMe();
        Dialog before = ShadowDialog.getLatestDialog();
        click(main.findViewById(R.id.my_update));
        MaterialDialog ask = (MaterialDialog) nextDialog(before);
        assertEquals("新版本升级提醒", ask.getTitleView().getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        // The progress dialog is read at once and cast with no wait, so the positive click must
        // show it synchronously.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Requiring progress above zero stops a dialog whose max is still zero from passing as
        // finished.
        await(() -> progress.getProgress() > 0 && progress.getProgress() == progress.getMax());
        await(() -> !progress.isShowing());
        assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
        // The refused apk must be gone from the external storage root.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "rainbow2c_show.apk").exists());
        // No installer or other activity may be started for a refused apk.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theSameVersionIsCurrent() throws Exception {
        Field f = apiserver.ApiServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(TestSupport.server());
        Field v = store.getClass().getDeclaredField("appVersion");
        v.setAccessible(true);
        JsonObject version = (JsonObject) v.get(store);
        int newer = version.get("versionCode").getAsInt();
        // With versionCode lowered to 1, the server offers no newer version, so the check must say
        // the app is current.
        version.addProperty("versionCode", 1);
        try {
            signUpNew();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            click(main.findViewById(R.id.image_tab_04));
            Dialog before = ShadowDialog.getLatestDialog();
            click(main.findViewById(R.id.my_update));
            MaterialDialog dialog = (MaterialDialog) nextDialog(before);
            assertEquals("亲，已经是最新版本了哦", dialog.getContentView().getText().toString());
        } finally {
            version.addProperty("versionCode", newer);
        }
    }
}
