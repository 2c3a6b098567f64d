/*
 * Robolectric tests that drive the answer screen end to end against the test server that
 * TestSupport.server() starts once for the class. In each test an account asks a question through
 * the question API, then another account signs in and opens the screen, either from a list row or
 * directly with PutAnswerActivity.start, fills in text and media and submits. The test then reads
 * the stored answer back through the API and through the details screen. The helpers and the
 * OPENED list come from PutQuestionNewActivityTest, so every activity opened here is torn down by
 * closeAll after each test.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.bean.QuestionDetailsBean;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.net.ApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import apiserver.Mp4;

import static com.nortevan.rainbow2c.TestSupport.signIn;
import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.click;
import static com.nortevan.rainbow2c.ui.activity.PutQuestionNewActivityTest.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers pin one screen size and density for every test, so layouts and isShown checks
 * resolve the same way on each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PutAnswerActivityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, because every test talks to this server through ApiFactory.
        TestSupport.server();
    }

    @Before
    public void noActivityInFront() {
        // Clears the activity a previous test left as current, so it is not taken as the one in
        // front.
        MyActivityManager.INSTANCE.setCurrentActivity(null);
    }

    @After
    public void closeOpened() {
        // Pauses, stops and destroys each controller opened through the shared helpers, then
        // empties the list, so the next test starts with no screens open.
        PutQuestionNewActivityTest.closeAll();
    }

    /** The asker's question to a master, as the ask screen sends it (question/create). */
    private static int ask(int master, String question) throws Exception {
        // Signs in as the asker so the question belongs to that account; callers must sign in
        // again as whoever acts next.
        signIn(ASKER);
        // toBlocking().first() waits for the server's reply, and the created question's id is
        // returned for later lookups.
        return ApiFactory.getQuestionApi().getQuestionCreate(1, 0, null, master, question, 1, null, null)
                .toBlocking().first().id;
    }

    private static QuestionDetailsBean question(int id) {
        // Blocks until the details arrive; the tests read the stored answer from bestAnswer on
        // this bean.
        return ApiFactory.getQuestionApi().getQuestionById(id).toBlocking().first();
    }

    private static View hotQuestions() {
        // Each call builds a fresh MainActivity, so the list is loaded again from the server and
        // shows changes made since the last call.
        return open(MainActivity.class, null).get().findViewById(R.id.list_hot_question);
    }

    @Test
    public void theMasterAnswersFromTheWaitingListWithTextAndAPictureAndTheAskerSeesIt() throws Exception {
        // The nanoTime suffix makes the text unique, so shown() finds this run's row and not one
        // left on the server by an earlier run.
        String question = "练琴手酸怎么办？" + System.nanoTime();
        String other = "还有一个问题" + System.nanoTime();
        int id = ask(10002, question);
        // A second question stays in the waiting list after the first is answered, which lets the
        // later check wait for a row that should be there before it asserts that the answered one
        // is gone.
        ask(10002, other);
        signIn("13900000002");
        // Written before the screen opens, so the gallery lists it when the pictures option is
        // chosen.
        byte[] picture = putPictures(1)[0];
        View waiting = open(MyAnswerActivity.class, null).get().findViewById(R.id.list_wait_answer);
        // The list loads asynchronously, so the test polls until the row with this question shows
        // its answer button.
        await(() -> inRow(waiting, question, R.id.btn_answer) != null);
        click(inRow(waiting, question, R.id.btn_answer));
        // The click started PutAnswerActivity; openStarted checks that and builds the activity
        // from that intent.
        PutAnswerActivity a = openStarted(PutAnswerActivity.class).get();
        ((EditText) a.findViewById(R.id.et_question_content)).setText("放松手腕，每二十分钟歇一下");
        // Item 1 is the pictures option; the recycler view appearing shows that the picture was
        // attached.
        choose(a, 1);
        await(() -> a.findViewById(R.id.recycler_view).isShown());
        click(a.findViewById(R.id.create_btn));
        // The screen finishing is the sign that the submit completed, and only after that is the
        // success toast checked.
        await(a::isFinishing);
        assertEquals("解答成功", ShadowToast.getTextOfLatestToast());

        // A fresh MyAnswerActivity reloads the waiting list, so an answered question should have
        // left it.
        View again = open(MyAnswerActivity.class, null).get().findViewById(R.id.list_wait_answer);
        await(() -> shown(again, other) != null);
        assertNull(shown(again, question));

        signIn(ASKER);
        QuestionDetailsBean q = question(id);
        // The server returns the contents URL-encoded, so they are decoded before being compared
        // with the typed text.
        assertEquals("放松手腕，每二十分钟歇一下", URLDecoder.decode(q.bestAnswer.contents, "UTF-8"));
        assertEquals(1, q.bestAnswer.contentType);
        assertEquals(1, q.bestAnswer.images.size());
        // The bytes the server serves must equal the file written on the device, which shows the
        // upload carried it unchanged.
        assertArrayEquals(picture, served(q.bestAnswer.images.get(0).url));
        QuestionDetailsActivity d = details(id);
        View answer = d.findViewById(R.id.answer_content);
        assertTrue(answer.isShown());
        assertEquals(1, ((android.view.ViewGroup) answer.findViewById(R.id.content_pictures)).getChildCount());
        assertFalse(d.findViewById(R.id.no_content).isShown());
    }

    @Test
    public void theMasterAnswersAHotQuestionWithAVideoThatTheAskerPlaysFromTheDetails() throws Exception {
        String question = "视频里怎么示范？" + System.nanoTime();
        int id = ask(10003, question);
        signIn("13900000003");
        // This time the question is answered from the hot list rather than the waiting list.
        View list = hotQuestions();
        await(() -> inRow(list, question, R.id.btn_answer) != null);
        click(inRow(list, question, R.id.btn_answer));
        ActivityController<PutAnswerActivity> c = openStarted(PutAnswerActivity.class);
        choose(c.get(), 0);
        // record advances the main looper 3 seconds between the two taps, which is why the
        // duration label then reads 00:03.
        byte[] video = record(c, true);
        assertEquals("00:03", text(c.get(), R.id.voide_time));
        ((EditText) c.get().findViewById(R.id.et_question_content)).setText("看我示范");
        click(c.get().findViewById(R.id.create_btn));
        await(c.get()::isFinishing);

        signIn(ASKER);
        QuestionDetailsBean q = question(id);
        assertEquals(2, q.bestAnswer.contentType);
        assertEquals("00:03", q.bestAnswer.timelen);
        assertArrayEquals(video, served(q.bestAnswer.videourl));
        // The URL in videoimages must serve some bytes; their content is not compared.
        assertTrue(served(q.bestAnswer.videoimages).length > 0);
        View answer = details(id).findViewById(R.id.answer_content);
        assertEquals("00:03", text(answer, R.id.content_video_time));
        click(answer.findViewById(R.id.content_video_picture));
        // Tapping the video picture starts VoideActivity, and the next started intent must carry
        // the answer's video URL as video_id.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoideActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(q.bestAnswer.videourl, play.getStringExtra("video_id"));
    }

    @Test
    public void onlyTheAskedMasterHasTheAnswerButtonWhichLeadsToTheDetailsOnceAnswered() throws Exception {
        String question = "谁能回答？" + System.nanoTime();
        // ask leaves the asker signed in, so the first list is the asker's view of the question.
        int id = ask(10001, question);
        View list = hotQuestions();
        await(() -> shown(list, question) != null);
        // For the asker the row exists, but its answer button is hidden.
        assertFalse(inRow(list, question, R.id.btn_answer).isShown());

        signIn("13900000001");
        View mine = hotQuestions();
        await(() -> inRow(mine, question, R.id.btn_answer) != null);
        assertEquals("解答", ((TextView) inRow(mine, question, R.id.btn_answer)).getText().toString());
        // Answers through the API instead of the screen, then reloads the list to see the button's
        // label change.
        ApiFactory.getAnswerApi().getAnswerCreate(id, "答好了", 0, null, null, null).toBlocking().first();
        View answered = hotQuestions();
        await(() -> inRow(answered, question, R.id.btn_answer) != null);
        TextView button = (TextView) inRow(answered, question, R.id.btn_answer);
        assertEquals("已解答", button.getText().toString());
        click(button);
        // openStarted fails unless the click on the answered button started
        // QuestionDetailsActivity.
        openStarted(QuestionDetailsActivity.class);
    }

    @Test
    public void cancellingAPictureUploadStopsItAndAttachesNothing() throws Exception {
        int id = ask(10002, "取消上传" + System.nanoTime());
        signIn("13900000002");
        putPictures(1);
        // Started directly by id rather than from a list row.
        PutAnswerActivity.start(id);
        PutAnswerActivity a = openStarted(PutAnswerActivity.class).get();
        ((EditText) a.findViewById(R.id.et_question_content)).setText("先看文字");
        choose(a, 1);
        await(() -> a.findViewById(R.id.recycler_view).isShown());

        // A slow network: the upload endpoint takes the connection and never answers.
        String api = System.getProperty("rainbow.api");
        // Port 0 picks a free port on loopback. The socket accepts the connection but never
        // replies, so the upload hangs until it is cancelled.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("rainbow.api", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                    + stalled.getLocalPort() + "/app-api/");
            click(a.findViewById(R.id.create_btn));
            // The progress dialog shows that the upload has started.
            await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            // Bounds accept to 10 seconds, so the test fails instead of hanging if no upload
            // connects.
            stalled.setSoTimeout(10000);
            try (Socket upload = stalled.accept()) {
                byte[] head = new byte[64];
                InputStream in = upload.getInputStream();
                int n = in.read(head);
                // Only the first read (at most 64 bytes) is checked; the request line must be a
                // PUT under the answer images path, which proves the upload came to this socket.
                assertTrue(new String(head, 0, n, StandardCharsets.US_ASCII).startsWith("PUT /rainbow2c-qa/answer/images/"));

                // Pressing back on the progress dialog cancels the upload.
                ShadowDialog.getLatestDialog().onBackPressed();
                await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
                try {
                    // Reads until end of stream or a reset, which comes when the app closes its
                    // side of the upload connection.
                    while (in.read(head) >= 0) {
                        // the upload was stopped: its connection closes
                    }
                } catch (SocketException closed) {
                    // closed as well
                }
            }
        } finally {
            System.setProperty("rainbow.api", api);
        }
        // After the cancel a retry prompt appears. Declining it must leave the screen open, while
        // the server already holds the text answer with no images.
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("图片上传失败是否重试", shadowOf(retry).getMessage().toString());
        click(retry.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(a.isFinishing());
        QuestionDetailsBean q = question(id);
        assertEquals("先看文字", URLDecoder.decode(q.bestAnswer.contents, "UTF-8"));
        assertTrue(q.bestAnswer.images.isEmpty());
    }

    /** 视频 in the choice list, and the gallery's answer: a video row with that file path, or none (null). */
    private static void pickVideo(PutAnswerActivity a, boolean picked, String path) {
        // Item 2 opens the gallery, whose started intent is answered below.
        choose(a, 2);
        // A unique content URI keeps each call's cursor registered separately on the resolver.
        Uri uri = Uri.parse("content://gallery/video/" + System.nanoTime());
        RoboCursor row = new RoboCursor();
        // A one-row cursor whose DATA column holds the path, or null, which the activity reads
        // back when it resolves the URI.
        row.setColumnNames(Collections.singletonList(MediaStore.Video.Media.DATA));
        row.setResults(new Object[][]{{path}});
        shadowOf(a.getContentResolver()).setCursor(uri, row);
        // Delivers the gallery's result as if it returned: OK with the URI, or CANCELED with no
        // data.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), picked ? Activity.RESULT_OK
                : Activity.RESULT_CANCELED, picked ? new Intent().setData(uri) : null);
    }

    @Test
    public void aVideoNotPickedTooLongOrUnreadableLeavesATextAnswerAndTheTextStopsAt160() throws Exception {
        int id = ask(10002, "不选视频" + System.nanoTime());
        signIn("13900000002");
        PutAnswerActivity.start(id);
        PutAnswerActivity a = openStarted(PutAnswerActivity.class).get();
        EditText text = a.findViewById(R.id.et_question_content);
        // Fills the field with 160 copies of one character and puts the cursor at the end.
        text.setText(new String(new char[160]).replace('\0', '字'));
        text.setSelection(160);
        // The extra character is dropped and the length stays 160, which shows the input is
        // capped.
        text.getText().append("多");
        assertEquals(160, text.length());
        text.setText("只有文字");
        pickVideo(a, false, null); // backed out of the gallery
        click(a.findViewById(R.id.create_btn));
        await(a::isFinishing);
        // Content type 0 means the answer went through as text only.
        assertEquals(0, question(id).bestAnswer.contentType);

        File longVideo = new File(a.getCacheDir(), "long.mp4");
        // Builds an MP4 file in the cache that the screen rejects with the too-long toast.
        Files.write(longVideo.toPath(), Mp4.make(61000, 640, 480));
        id = ask(10002, "视频太长" + System.nanoTime());
        signIn("13900000002");
        PutAnswerActivity.start(id);
        PutAnswerActivity b = openStarted(PutAnswerActivity.class).get();
        ((EditText) b.findViewById(R.id.et_question_content)).setText("还是文字");
        pickVideo(b, true, null); // a row without a file path
        assertEquals("无法读取该视频请重新选择", ShadowToast.getTextOfLatestToast());
        pickVideo(b, true, longVideo.getPath());
        assertEquals("视频时长超过60秒请重新选择", ShadowToast.getTextOfLatestToast());
        // After both videos are rejected, the submit still goes through as a text answer.
        click(b.findViewById(R.id.create_btn));
        await(b::isFinishing);
        assertEquals(0, question(id).bestAnswer.contentType);
    }
}
