/*
 * Robolectric tests for the ask screen, plus the helpers both test classes share. The helpers open
 * activities through Robolectric controllers recorded in OPENED so closeAll can tear them down,
 * follow the intents the app started, pass results between screens and find list rows by their
 * text. They also drive the media choice dialog, the recorder screens and the price dialog, and
 * read uploads back over HTTP. Robolectric does not launch the screens the app starts, so each
 * test takes the next started intent and builds the activity from it, in the order the app started
 * them.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.bean.QuestionDetailsBean;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.adapter.PhotosSelectorAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.signIn;
import static com.nortevan.rainbow2c.TestSupport.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PutQuestionNewActivityTest {
    /**
     * Account the asking side signs in with, shared with PutAnswerActivityTest.
     */
    static final String ASKER = "13800138000";
    /**
     * Every controller created by open, in creation order. It is static so the helpers and the
     * other test class share it, and it is emptied by closeAll.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void noActivityInFront() {
        MyActivityManager.INSTANCE.setCurrentActivity(null);
    }

    @After
    public void closeOpened() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<?> c : OPENED) {
            // Goes through the lifecycle in order: pause, stop, destroy.
            c.pause().stop().destroy();
        }
        // Emptied so no controller is torn down a second time by a later closeAll.
        OPENED.clear();
    }

    static int balance() {
        // Blocks on the profit call; caihongbi is the balance the tests compare before and after
        // asking.
        return ApiFactory.getAccountService().getMyProfit().toBlocking().first().caihongbi;
    }

    static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // setup takes the activity through creation to resumed and visible, so its views can be
        // found and clicked right away.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(c);
        return c;
    }

    /** The screen the app started last, as the device opens it. */
    static <T extends Activity> ActivityController<T> openStarted(Class<T> cls) {
        // The application shadow queues each startActivity the app makes. Taking the next one
        // consumes it, so screens must be picked up in the order they were started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** The screen `from` started for a result, opened while `from` waits behind it. */
    static ShadowActivity.IntentForResult startedForResult(ActivityController<?> from, Class<?> cls) {
        // The caller's shadow records the start for result along with its request code.
        ShadowActivity.IntentForResult started = shadowOf(from.get()).getNextStartedActivityForResult();
        // The same start also sits in the application's queue; it is dropped there so a later
        // openStarted does not take it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        // Pauses the caller, as when a screen comes up in front of it.
        from.pause();
        return started;
    }

    /** Hands the finished screen's result back to `from`, which comes to the front again. */
    static void returnResult(ActivityController<?> from, ShadowActivity.IntentForResult started, Activity done) {
        // Only a finished screen has a final result to hand back.
        assertTrue(done.isFinishing());
        // Passes the original request code so the caller's onActivityResult matches it.
        shadowOf(from.get()).callOnActivityResult(started.requestCode, shadowOf(done).getResultCode(),
                shadowOf(done).getResultIntent());
        from.resume();
    }

    static String text(Object in, int id) {
        // Accepts either an activity or a view, so the same helper reads text from a screen or
        // from a list row.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The first shown TextView under root whose text contains the given text. */
    static TextView shown(View root, String text) {
        // A hidden view ends the search in that subtree, so text under a hidden parent never
        // matches.
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Depth first, children in order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with that id in the list row that shows the text. */
    static View inRow(View list, String text, int id) {
        // Walks up from the matching text view, parent by parent, until an ancestor contains a
        // view with the id; that ancestor is taken as the row.
        for (View v = shown(list, text); v != null; v = (View) v.getParent()) {
            if (v.findViewById(id) != null) {
                // The nearest ancestor is tried first, so a view with the same id in another row
                // of the list is not reached.
                return v.findViewById(id);
            }
        }
        return null;
    }

    /** The ask screen from a master's page (UserDetailsActivity > 向TA提问). */
    static ActivityController<PutQuestionNewActivity> askFromPage(int master) {
        // start only asks the app to open the page, so openStarted then builds it.
        UserDetailsActivity.start(master);
        UserDetailsActivity page = openStarted(UserDetailsActivity.class).get();
        // Waits until the master's name has loaded before tapping the ask button.
        await(() -> text(page, R.id.user_name).length() > 0);
        click(page.findViewById(R.id.tv_ask));
        return openStarted(PutQuestionNewActivity.class);
    }

    /** Reward and text, 提交, and 确定 in the price dialog once the balance (account/getMyProfit) is in. */
    static void submit(PutQuestionNewActivity a, String reward, String text) {
        ((EditText) a.findViewById(R.id.et_money)).setText(reward);
        ((EditText) a.findViewById(R.id.et_question_content)).setText(text);
        // Clicks again on each poll, because a click before the balance arrives shows no dialog;
        // polling ends at the first showing MaterialDialog.
        await(() -> {
            click(a.findViewById(R.id.create_btn));
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof MaterialDialog && d.isShowing();
        });
        // The positive action confirms the price and sends the question.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    /** select_img and an item of its list: 0 拍摄视频, 1 图片, 3 语音. */
    static void choose(Activity a, int item) {
        click(a.findViewById(R.id.select_img));
        // Clicks the item in the latest AlertDialog, then idles the main looper so work posted by
        // the choice runs before the caller goes on.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pictures put on the device, where the gallery picks them. */
    static byte[][] putPictures(int count) throws Exception {
        // The public pictures directory is created if missing.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        byte[][] pictures = new byte[count][];
        for (int i = 0; i < count; i++) {
            // Each file holds a text with its index and the time, so byte comparisons can tell the
            // files apart. The names repeat, so a later call overwrites earlier files.
            pictures[i] = ("picture " + i + " " + System.nanoTime()).getBytes("UTF-8");
            Files.write(new File(dir, "IMG_" + i + ".png").toPath(), pictures[i]);
        }
        return pictures;
    }

    /**
     * Records in RecordMyActivity or VideoRecordActivity (tap, 3 s, tap): the bytes the recorder wrote.
     */
    static byte[] record(ActivityController<?> from, boolean video) throws Exception {
        Class<? extends Activity> cls = video ? VideoRecordActivity.class : RecordMyActivity.class;
        ShadowActivity.IntentForResult started = startedForResult(from, cls);
        // Opened with the intent the caller started for result, so the result goes back to the
        // right request.
        Activity recorder = open(cls, started.intent).get();
        int button = video ? R.id.tv_video_record : R.id.tv_record_voice;
        click(recorder.findViewById(button));
        // Advances the main looper clock 3 seconds between the taps, which gives the lengths of 3
        // seconds the tests assert later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(recorder.findViewById(button));
        Intent result = shadowOf(recorder).getResultIntent();
        // The recorders use different extra keys for the path: videoPath for video, file for
        // voice.
        String path = result.getStringExtra(video ? "videoPath" : "file");
        // The file is read before the result is handed back to the caller.
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        returnResult(from, started, recorder);
        return bytes;
    }

    static byte[] served(String url) throws Exception {
        // Reads the whole body with Okio, and try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return okio.Okio.buffer(okio.Okio.source(in)).readByteArray();
        }
    }

    /** My newest question as question/get gives it. */
    private static QuestionDetailsBean myLatestQuestion() {
        // Two blocking calls: the list gives the question's id, then question/get gives its full
        // details.
        int id = ApiFactory.getUserQuestionApi().getMyQa(0, 1).toBlocking().first().get(0).questionid;
        return ApiFactory.getQuestionApi().getQuestionById(id).toBlocking().first();
    }

    static QuestionDetailsActivity details(int id) {
        QuestionDetailsActivity.start(id);
        QuestionDetailsActivity d = openStarted(QuestionDetailsActivity.class).get();
        // Waits until the asker's name has loaded, which shows the details arrived.
        await(() -> text(d, R.id.questioner_name).length() > 0);
        return d;
    }

    @Test
    public void askingAMasterChosenInTheSearchTakesTheRewardAndShowsInMyQuestionsAndTheQATab() throws Exception {
        signIn(ASKER);
        int before = balance();
        String question = "怎样练好高音？" + System.nanoTime();
        // The ask button on the Q&A tab of the main screen.
        click(open(MainActivity.class, null).get().findViewById(R.id.tv_ask)); // Q&A tab > 提问
        ActivityController<PutQuestionNewActivity> c = openStarted(PutQuestionNewActivity.class);
        PutQuestionNewActivity a = c.get();
        // No master is chosen yet, so the placeholder name shows.
        assertEquals("名称", text(a, R.id.master_name));

        click(a.findViewById(R.id.tv_select_master));
        // Choosing a master starts the search screen for a result.
        ShadowActivity.IntentForResult started = startedForResult(c, SearchUsersActivity.class);
        SearchUsersActivity search = open(SearchUsersActivity.class, started.intent).get();
        await(() -> inRow(search.findViewById(R.id.list_users), "李华", R.id.layout) != null);
        click(inRow(search.findViewById(R.id.list_users), "李华", R.id.layout));
        // Clicking the row finishes the search, and its result sets the master on the ask screen.
        returnResult(c, started, search);
        assertEquals("李华", text(a, R.id.master_name));

        submit(a, "5", question);
        await(a::isFinishing);
        assertEquals("提问申请已提交", ShadowToast.getTextOfLatestToast());
        // The balance drops by exactly the reward of 5.
        assertEquals(before - 5, balance());

        MyAnswerActivity mine = open(MyAnswerActivity.class, null).get();
        // Switches to the tab that lists the user's own questions.
        click(mine.findViewById(R.id.tab_my_question));
        await(() -> shown(mine.findViewById(R.id.list_my_question), question) != null);
        MainActivity main = open(MainActivity.class, null).get();
        await(() -> shown(main.findViewById(R.id.list_hot_question), question) != null);
    }

    @Test
    public void aRewardAboveTheBalanceOrAnEmptyQuestionIsRefused() throws Exception {
        signIn(ASKER);
        int before = balance();
        PutQuestionNewActivity a = askFromPage(10001).get();
        assertEquals("王明", text(a, R.id.master_name));
        assertEquals(View.GONE, a.findViewById(R.id.select_master).getVisibility());
        ((EditText) a.findViewById(R.id.et_money)).setText(".");
        click(a.findViewById(R.id.create_btn));
        assertEquals("请填写提问彩虹币个数", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_money)).setText(String.valueOf(before + 1));
        ((EditText) a.findViewById(R.id.et_question_content)).setText("太贵的问题");
        // Polls until the balance has loaded and the insufficient-balance toast quotes it.
        await(() -> {
            click(a.findViewById(R.id.create_btn));
            return ("对不起，您的余额不足，当前余额为" + before + "彩虹币").equals(ShadowToast.getTextOfLatestToast());
        });
        // No price dialog is shown for a reward above the balance.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // An empty question passes the local checks and the dialog, but the server refuses it; the
        // screen stays open and nothing is charged.
        submit(a, "1", "");
        await(() -> "问题上传服务器失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(before, balance());
    }

    @Test
    public void askingFromTheQATabAfterAskingAMasterAsksForOneAndChargesNothing() throws Exception {
        signIn(ASKER);
        int before = balance();
        askFromPage(10001);
        // Closing the master's page and its ask screen must not carry that master over to the next
        // ask screen.
        closeAll(); // back from 王明's ask screen and page
        PutQuestionNewActivity.start(); // opened plainly: no answerer shown, and none is asked
        PutQuestionNewActivity plain = openStarted(PutQuestionNewActivity.class).get();
        assertEquals("名称", text(plain, R.id.master_name));
        click(plain.findViewById(R.id.create_btn));
        assertEquals("请选择提问对象", ShadowToast.getTextOfLatestToast());
        closeAll();
        click(open(MainActivity.class, null).get().findViewById(R.id.tv_ask)); // Q&A tab > 提问
        PutQuestionNewActivity a = openStarted(PutQuestionNewActivity.class).get();
        assertEquals("名称", text(a, R.id.master_name));
        ((EditText) a.findViewById(R.id.et_money)).setText("5");
        ((EditText) a.findViewById(R.id.et_question_content)).setText("谁来答？");
        // The price dialog is recognised by the opening words of its content.
        Callable<Boolean> priceAsked = () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().startsWith("您提问需要花费");
        // Either outcome ends the polling; the asserts then require the choose-an-answerer toast
        // and no price dialog.
        await(() -> { // until the balance is in, or the choice is asked for
            click(a.findViewById(R.id.create_btn));
            return "请选择提问对象".equals(ShadowToast.getTextOfLatestToast()) || priceAsked.call();
        });
        assertEquals("请选择提问对象", ShadowToast.getTextOfLatestToast());
        assertFalse(priceAsked.call());
        assertEquals(before, balance());
    }

    @Test
    public void picturesOnTheDeviceAreUploadedAttachedAndShownInTheDetails() throws Exception {
        signIn(ASKER);
        byte[][] pictures = putPictures(2);
        String question = "看看这两张图" + System.nanoTime();
        PutQuestionNewActivity a = askFromPage(10001).get();
        // Item 1 opens the picture picker, which lists the files put in the pictures directory.
        choose(a, 1);
        await(() -> a.findViewById(R.id.recycler_view).isShown());
        RecyclerView cells = a.findViewById(R.id.recycler_view);
        await(() -> cells.getChildCount() == 3); // two photos and the add cell
        // Tapping the second photo opens the viewer, which must point at that photo's path through
        // the urls list and position.
        click(cells.getChildAt(1).findViewById(R.id.image));
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(((PhotosSelectorAdapter) cells.getAdapter()).getDatas().get(1).getPhotoPath(),
                viewer.getStringArrayListExtra("urls").get(viewer.getIntExtra("position", -1)));
        submit(a, "1", question);
        await(a::isFinishing);

        QuestionDetailsBean q = myLatestQuestion();
        assertEquals(1, q.contentType);
        assertEquals(2, q.images.size());
        for (QuestionDetailsBean.ImagesBean image : q.images) {
            byte[] got = served(image.url);
            // Upload order is not fixed, so each served image may match either picture.
            assertTrue(Arrays.equals(got, pictures[0]) || Arrays.equals(got, pictures[1]));
        }
        QuestionDetailsActivity d = details(q.id);
        ViewGroup grid = d.findViewById(R.id.question_content).findViewById(R.id.content_pictures);
        assertTrue(grid.isShown());
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void aVoiceClipAndAVideoAreUploadedSentWithTheirLengthAndPlayFromTheDetails() throws Exception {
        signIn(ASKER);
        ActivityController<PutQuestionNewActivity> c = askFromPage(10001);
        // Item 3 starts the voice recorder.
        choose(c.get(), 3);
        byte[] voice = record(c, false);
        assertEquals("3''", text(c.get(), R.id.audio_time));
        submit(c.get(), "1", "听听这段");
        await(c.get()::isFinishing);
        QuestionDetailsBean q = myLatestQuestion();
        assertEquals(3, q.contentType);
        // Voice length is stored as plain seconds, while video length is stored as 00:03.
        assertEquals("3", q.timelen);
        assertArrayEquals(voice, served(q.videourl));

        MediaPlayer[] player = new MediaPlayer[1];
        // The create listener captures the player the details screen makes, so its state can be
        // checked.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        QuestionDetailsActivity d = details(q.id);
        View content = d.findViewById(R.id.question_content);
        assertEquals("3''", text(content, R.id.audio_time));
        click(content.findViewById(R.id.content_voice_text));
        assertNotNull(player[0]);
        assertTrue(player[0].isPlaying());
        // The player must be playing the served voice URL.
        assertEquals(DataSource.toDataSource(q.videourl), shadowOf(player[0]).getDataSource());
        // A second tap stops playback and releases the player, leaving it in the END state.
        click(content.findViewById(R.id.content_voice_text));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());

        // The same flow again with a recorded video in place of a voice clip.
        c = askFromPage(10001);
        choose(c.get(), 0);
        byte[] video = record(c, true);
        assertEquals("00:03", text(c.get(), R.id.voide_time));
        submit(c.get(), "1", "看看这段视频");
        await(c.get()::isFinishing);
        q = myLatestQuestion();
        assertEquals(2, q.contentType);
        assertEquals("00:03", q.timelen);
        assertArrayEquals(video, served(q.videourl));
        assertTrue(served(q.videoimages).length > 0);

        d = details(q.id);
        content = d.findViewById(R.id.question_content);
        assertEquals("00:03", text(content, R.id.content_video_time));
        click(content.findViewById(R.id.content_video_picture));
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoideActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(q.videourl, play.getStringExtra("video_id"));
    }
}
