/*
 * Sends custom push messages as broadcasts to the app's receiver and follows them through. Each
 * message is stored by MessageDao, and its notification opens MainActivity on a given tab. The
 * message list screen shows the messages newest first, and each row opens its own activity.
 * Further tests check the message tag on MainActivity while it is in front, and check that extras
 * that are not JSON leave nothing stored.
 */
package com.nortevan.rainbow2c.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.base.TitleFragmentActivity;
import com.nortevan.rainbow2c.bean.Message;
import com.nortevan.rainbow2c.dao.MessageDao;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.ui.activity.MainActivity;
import com.nortevan.rainbow2c.ui.activity.MasterLiveActivity;
import com.nortevan.rainbow2c.ui.activity.QuestionDetailsActivity;
import com.nortevan.rainbow2c.ui.fragment.MessageFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static com.nortevan.rainbow2c.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** A custom message as the push service delivers it. */
    private static void push(String category, String title, String extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // Category and package both name the app, so the broadcast goes only to receivers in this
        // app.
        intent.addCategory(app.getPackageName());
        intent.setPackage(app.getPackageName());
        // The message body carries the category (system, question, question-answer), and the
        // extras carry the JSON payload.
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, category);
        intent.putExtra(JPushInterface.EXTRA_TITLE, title);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast and runs what it posts, so its effects can
        // be checked as soon as push returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pushesAreStoredNotifiedAndListedNewestFirstEachOpeningItsItem() {
        // MainActivity is marked as not active, the state in which this test expects each push to
        // raise a notification.
        MainActivity.isActive = false;
        Application app = RuntimeEnvironment.getApplication();
        push("system", "系统消息", "{\"type\":3,\"objectId\":7,\"content\":\"大师直播开始了\"}");
        push("question", "新的提问", "{\"qid\":5,\"qname\":\"小明\",\"qdescription\":\"怎么练琴\",\"qtype\":1}");

        List<Message> stored = new MessageDao(app).getMessageList();
        assertEquals("question", stored.get(0).category);
        // The question push is stored with messageType 2 and the system push with 1, and the later
        // push comes first.
        assertEquals(2, stored.get(0).messageType);
        assertEquals("system", stored.get(1).category);
        assertEquals(1, stored.get(1).messageType);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        Notification latest = shown.get(shown.size() - 1);
        assertEquals("新的提问", shadowOf(latest).getContentTitle().toString());
        Intent open = shadowOf(latest.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra(MainActivity.EXTRA_TAB_INDEX, 0));

        MyActivityManager.INSTANCE.setCurrentActivity(null); // no earlier test's activity in front
        // Clearing the queued starts makes the next getNextStartedActivity return the message
        // screen started below.
        shadowOf(app).clearNextStartedActivities();
        TitleFragmentActivity.start(MessageFragment.class, "消息");
        TitleFragmentActivity screen = Robolectric.buildActivity(TitleFragmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.rv_message);
        // The RecyclerView is measured and laid out by hand, so view holders exist for positions 0
        // and 1.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The question row shows its qdescription after the 被提问： prefix.
        assertEquals("被提问：怎么练琴", ((TextView) first.findViewById(R.id.tv_answer_to)).getText().toString());
        click(first.findViewById(R.id.message_layout));
        assertEquals(QuestionDetailsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("大师直播开始了", ((TextView) second.findViewById(R.id.tv_content)).getText().toString());
        click(second.findViewById(R.id.system_layout));
        assertEquals(MasterLiveActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushWhileTheMainScreenIsInFrontShowsTheMessageTagUntilThatTabOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tag = main.findViewById(R.id.message_tag);
        assertEquals(View.GONE, tag.getVisibility());
        push("question-answer", "问题被回答", "{\"qid\":5,\"aname\":\"大师\",\"adescription\":\"多练\"}");
        assertEquals(View.VISIBLE, tag.getVisibility());
        // image_tab_03 opens the message tab, which hides the tag again.
        click(main.findViewById(R.id.image_tab_03));
        assertEquals(View.GONE, tag.getVisibility());
    }

    /** A message whose extras are not JSON is dropped: nothing stored. */
    @Test
    public void extrasThatAreNotJsonAreDropped() {
        Application app = RuntimeEnvironment.getApplication();
        // The count is compared with the one taken before, since earlier tests in the class may
        // already have stored messages.
        int before = new MessageDao(app).getMessageList().size();
        push("system", "坏消息", "{not json");
        assertEquals(before, new MessageDao(app).getMessageList().size());
    }
}
