/*
 * Checks the cash-out records screen reached from the gains screen. It covers the list itself,
 * cancelling a pending cash-out, the empty message and paging. Records come from setCashout calls
 * made for a user created by newUserWith. mGains holds the gains screen's controller, so the test
 * can stop it while records are in front, restart it afterwards, and destroy it in closeOpened.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.fragment.PagedListHelper;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.click;
import static com.nortevan.rainbow2c.TestSupport.openStarted;
import static com.nortevan.rainbow2c.TestSupport.withText;
import static com.nortevan.rainbow2c.ui.activity.MyGainsActivityTest.coins;
import static com.nortevan.rainbow2c.ui.activity.MyGainsActivityTest.newUserWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TradingRecordActivityTest {
    private ActivityController<MyGainsActivity> mGains;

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
        TestSupport.closeOpened();
        if (mGains != null) {
            mGains.pause().stop().destroy();
        }
    }

    private static View row(TradingRecordActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.rv_list);
        // Returns the bound row at an adapter position. findViewHolderForAdapterPosition is null
        // for a row that is not laid out, so callers scroll or await first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theRecordsEntryListsCashOutsAndCancellingAPendingOneGivesTheCoinsBack() throws Exception {
        newUserWith(300, 0, 0);
        // Two cash-outs of 100 and 50 from 300 coins leave 150, which the gains screen shows as
        // 150.0.
        ApiFactory.getAccountService().setCashout(100).toBlocking().first();
        ApiFactory.getAccountService().setCashout(50).toBlocking().first();
        mGains = Robolectric.buildActivity(MyGainsActivity.class).setup();
        MyGainsActivity gains = mGains.get();
        await(() -> "150.0".equals(MasterClassActivityTest.text(gains, R.id.gains_yuee_ed)));

        click(gains.findViewById(R.id.tv_recharge_onclik));
        TradingRecordActivity a = openStarted(TradingRecordActivity.class);
        // Pausing and stopping the gains screen, as covering it would, lets the later restart run
        // its return path.
        mGains.pause().stop();
        RecyclerView list = a.findViewById(R.id.rv_list);
        // Newest comes first: the 50 cash-out at position 0 and the 100 one at 1.
        await(() -> list.getAdapter().getItemCount() == 2);
        View newest = row(a, 0);
        assertEquals("提现", text(newest, R.id.tv_record_type));
        assertEquals("50彩虹币", text(newest, R.id.tv_record_value));
        // The remark reads the 50 coins as 5.0 yuan, less a 0.5 fee, so 4.5 is paid out.
        assertEquals("提现50彩虹币(5.0元)，扣除管理费0.5元，实得4.5元", text(newest, R.id.tv_record_remark));
        assertEquals("100彩虹币", text(row(a, 1), R.id.tv_record_value));

        newest.findViewById(R.id.tv_record_cancel).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定取消这笔提现吗？", dialog.getContentView().getText().toString());
        click(dialog.getActionButton(DialogAction.POSITIVE));
        // Once cancelled, row 0 is marked and loses its cancel button, row 1 keeps its own, and
        // the 50 coins come back, 150 + 50 = 200.
        await(() -> "提现(已取消)".equals(text(row(a, 0), R.id.tv_record_type)));
        assertEquals("已取消提现", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.tv_record_cancel).getVisibility());
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.tv_record_cancel).getVisibility());
        assertEquals(200, coins());

        click(a.findViewById(R.id.tv_back));
        assertTrue(a.isFinishing());
        // Restarting and resuming the gains screen must refresh its balance to 200.0.
        mGains.restart().resume();
        await(() -> "200.0".equals(MasterClassActivityTest.text(gains, R.id.gains_yuee_ed)));
    }

    @Test
    public void noRecordsShowTheEmptyMessageAndMoreThanAPageComeInTwo() throws Exception {
        newUserWith(100, 0, 0);
        TradingRecordActivity.start();
        TradingRecordActivity empty = openStarted(TradingRecordActivity.class);
        // With no records, the empty message is present and shown.
        await(() -> withText(empty.findViewById(R.id.list_trading_record), "暂无提现记录") != null);
        assertTrue(withText(empty.findViewById(R.id.list_trading_record), "暂无提现记录").isShown());

        // This makes SIZE + 1 cash-outs of 1 to SIZE + 1 coins, one more than a page. Newest
        // first, the 1-coin one ends up last, at position SIZE on the second page.
        for (int i = 1; i <= PagedListHelper.SIZE + 1; i++) {
            ApiFactory.getAccountService().setCashout(i).toBlocking().first();
        }
        // Clears starts recorded so far, so openStarted picks up the start made next.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TradingRecordActivity.start();
        TradingRecordActivity a = openStarted(TradingRecordActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_list);
        // The first page holds SIZE rows, and scrolling to its last row loads the next page, which
        // adds the one remaining record.
        await(() -> list.getAdapter().getItemCount() == PagedListHelper.SIZE);
        list.scrollToPosition(PagedListHelper.SIZE - 1);
        await(() -> list.getAdapter().getItemCount() == PagedListHelper.SIZE + 1);
        list.scrollToPosition(PagedListHelper.SIZE);
        // The row at SIZE must be laid out before row can read it.
        await(() -> list.findViewHolderForAdapterPosition(PagedListHelper.SIZE) != null);
        assertEquals("1彩虹币", text(row(a, PagedListHelper.SIZE), R.id.tv_record_value));
    }
}
