/*
 * Tests the user details screen: the header fields, following and its fan count, which actions
 * need sign-in, how a question row binds its data, a page whose user did not load, and the videos
 * list after a refresh. Tests switch accounts with signIn and signUpNew. They cross-check the
 * screen against the same APIs it calls, through profile and getfollow, instead of fixed counts.
 * The front activity is cleared before each test and opened screens are closed after it.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.bean.HotAnswerBean;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.bean.UserDetailBean;
import com.nortevan.rainbow2c.bean.model.FollowNFansModel;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.holder.UserQuestionItem;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.TestSupport.signIn;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static com.nortevan.rainbow2c.ui.activity.MasterClassActivityTest.text;
import static com.nortevan.rainbow2c.TestSupport.withText;
import static com.nortevan.rainbow2c.ui.fragment.QAFragmentTest.answer;
import static com.nortevan.rainbow2c.ui.fragment.QAFragmentTest.ask;
import static com.nortevan.rainbow2c.ui.fragment.QAFragmentTest.question;
import static com.nortevan.rainbow2c.ui.fragment.QAFragmentTest.shows;
import static com.nortevan.rainbow2c.ui.holder.HotAnswerItemTest.holderRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserDetailsActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** A new process: no activity of an earlier test is in front. */
    @Before
    public void noActivityInFront() {
        MyActivityManager.INSTANCE.setCurrentActivity(null);
    }

    @After
    public void closeOpened() {
        TestSupport.closeOpened();
    }

    /** A user's page as a tap on their avatar opens it, once user/get has answered. */
    static UserDetailsActivity open(int passportId) {
        UserDetailsActivity.start(passportId);
        UserDetailsActivity a = openStarted(UserDetailsActivity.class);
        await(() -> text(a, R.id.user_name).length() > 0);
        return a;
    }

    private static UserDetailBean profile(int passportId) {
        // Reads the profile straight from the server, so the expected counts hold however other
        // tests have changed them.
        return ApiFactory.getUserDetailApi().getUser(passportId).toBlocking().first();
    }

    @Test
    public void aUsersPageShowsNameStatusCountsAndTheirVideosAndQuestionsWithTheirAnswers() throws Exception {
        signIn("13800138000");
        String asked = "音阶怎么练？" + System.nanoTime();
        int question = ApiFactory.getQuestionApi().getQuestionCreate(1, 0, null, 10003, asked, 0, null, null)
                .toBlocking().first().id;
        signIn("13900000003");
        // The answer carries a video path, so the question tab's row shows its length, 00:09.
        answer(question, "每天慢练十分钟", "/files/video/master-301.mp4");
        signIn("13800138000");
        UserDetailBean shown = profile(10003);

        UserDetailsActivity a = open(10003);
        assertEquals("张琳", text(a, R.id.user_name));
        assertEquals("每个音符都有意义", text(a, R.id.user_content));
        // Counts are compared with the server's own profile, read before the page opened.
        assertEquals(String.valueOf(shown.followCount), text(a, R.id.tv_follow_number));
        assertEquals(String.valueOf(shown.funCount), text(a, R.id.tv_fans_number));
        // The report action shows because the viewer is not the page's user.
        assertEquals(View.VISIBLE, a.findViewById(R.id.complain).getVisibility());
        View content = a.findViewById(R.id.vp_content);
        // The pager's first page lists videos, and item 1 holds the questions.
        await(() -> withText(content, "电影配乐漫谈") != null);
        ((ViewPager) content).setCurrentItem(1);
        await(() -> withText(content, asked) != null);
        // The parent of the answer text is the row that also holds the video time.
        View row = (View) withText(content, "   每天慢练十分钟").getParent();
        assertEquals("00:09", ((TextView) row.findViewById(R.id.content_video_time)).getText().toString());
    }

    @Test
    public void followTogglesTheButtonAndTheFanCountAndListsTheUserAmongMyFollows() throws Exception {
        signUpNew();
        long me = AccountManager.getInstance().getCurrentAccount().passportId;
        UserDetailsActivity a = open(10002);
        open(10003); // another user's page opened from it leaves this one on its own user
        // The baseline fan count is read after both pages have opened.
        long fans = profile(10002).funCount;
        assertEquals("+关注", text(a, R.id.tv_follow));

        a.findViewById(R.id.tv_follow).performClick();
        // One tap follows: the fans rise by one, the button turns selected and reads 已关注, and the
        // follow list's first page now starts with user 10002.
        await(() -> text(a, R.id.tv_fans_number).equals(String.valueOf(fans + 1)));
        assertEquals("已关注", text(a, R.id.tv_follow));
        assertTrue(a.findViewById(R.id.tv_follow).isSelected());
        FollowNFansModel followed = ApiFactory.getUserFollowApi().getfollow(me, 0, 10).toBlocking().first().get(0);
        assertEquals(10002, followed.passportId);

        // A second tap unfollows: the count returns to baseline and the follow list is empty,
        // which holds because this account is new.
        a.findViewById(R.id.tv_follow).performClick();
        await(() -> text(a, R.id.tv_fans_number).equals(String.valueOf(fans)));
        assertEquals("+关注", text(a, R.id.tv_follow));
        assertFalse(a.findViewById(R.id.tv_follow).isSelected());
        assertTrue(ApiFactory.getUserFollowApi().getfollow(me, 0, 10).toBlocking().first().isEmpty());
    }

    @Test
    public void onlySignedInUsersFollowOrReportAndNobodyReportsThemselves() throws Exception {
        signIn("13800138000");
        UserAccount me = AccountManager.getInstance().getCurrentAccount();
        UserDetailsActivity own = open((int) me.passportId);
        // On the viewer's own page, the report action is hidden.
        assertEquals(View.GONE, own.findViewById(R.id.complain).getVisibility());

        // Signs out on the server and stores the signed-out account it returns.
        AccountManager.getInstance().updateAccount(ApiFactory.getAccountService().signOut().toBlocking().first());
        UserDetailsActivity a = open(10001);
        // Each of follow and report must start the login screen instead of acting.
        for (int id : new int[]{R.id.tv_follow, R.id.complain}) {
            a.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
            assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("+关注", text(a, R.id.tv_follow));
        // The label stays unfollowed, and no further start is recorded.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aQuestionRowShowsAStrayPercentAsWrittenAndTheAnswerBoughtWithTheOnlookersButton() throws Exception {
        signIn("13900000001");
        int q = ask(10003, 0, "指法 " + System.nanoTime(), null);
        signIn("13900000003");
        answer(q, "慢练", null);
        signIn("13800138000");
        // The holder is bound outside any screen, and holderRow gives its row view.
        UserQuestionItem item = new UserQuestionItem();
        View row = holderRow(item);
        // Gson's fromJson reads leniently, so unquoted keys and single quotes parse. %% in the
        // template becomes a literal %, while a % in the text passed through %s is left as
        // written.
        String json = "{id:%d,isAnswer:true,canLookAnswer:%b,contentType:%d,description:'涨了5%%',"
                + "bestAnswer:{id:%d,answerName:'%s',contentType:0,contents:'%s'}}";
        // With canLookAnswer true, the answer text is shown straight away.
        item.handleData(new Gson().fromJson(String.format(json, q, true, 0, 0, "王明", "100%可以"), HotAnswerBean.class), 0);
        assertTrue(shows(row, "涨了5%"));
        assertTrue(shows(row, "100%可以"));

        // Rebinding with canLookAnswer false and the real best answer's id must drop the earlier
        // answer text instead of keeping it.
        item.handleData(new Gson().fromJson(String.format(json, q, false, 1, question(q).bestAnswer.id, "张琳", "慢练"),
                HotAnswerBean.class), 1);
        assertEquals("张琳", ((TextView) row.findViewById(R.id.answer_name)).getText().toString());
        assertFalse(shows(row, "100%可以"));
        // The onlookers button buys the answer, and once the button is selected the bought text
        // shows.
        row.findViewById(R.id.bt_onlookers).performClick();
        await(() -> row.findViewById(R.id.bt_onlookers).isSelected());
        assertTrue(shows(row, "慢练"));
    }

    @Test
    public void theCountsOfAPageWhoseUserDidNotLoadOpenNothing() throws Exception {
        signIn("13800138000");
        UserDetailsActivity.start(99999);
        UserDetailsActivity a = openStarted(UserDetailsActivity.class);
        // Waits until no calls are pending, so the failed load has finished before the taps.
        TestSupport.awaitNoCalls();
        for (int id : new int[]{R.id.follow, R.id.fans}) {
            // Resetting lets the assert read only this tap's toast.
            ShadowToast.reset();
            TestSupport.click(a.findViewById(id));
            assertEquals("未获取到他的信息", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aVideosRowRefreshedFromALiveToAVideoShowsTheVideosLength() throws Exception {
        signUpNew();
        // A live created by the new account appears in its own page's video list.
        ApiFactory.getLiveService().createLive("我的直播", "/files/live.png", 0, "唱歌", 640, 360).toBlocking().first();
        UserDetailsActivity a = open((int) AccountManager.getInstance().getCurrentAccount().passportId);
        RecyclerView list = a.findViewById(R.id.vp_content).findViewById(R.id.rv_list);
        await(() -> withText(list, "我的直播") != null);
        // After a video is published, a pull refresh must rebind the first row with the video,
        // including its duration view.
        MyVideoActivityTest.publishVideo("我的录播");
        TestSupport.pull(list);
        await(() -> withText(list.getChildAt(0), "我的录播") != null); // the live's row now shows the video
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.item_video_time_duration).getVisibility());
    }
}
