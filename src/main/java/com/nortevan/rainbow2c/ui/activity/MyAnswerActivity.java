/*
 * Shows two paged lists under two text tabs: questions waiting for the user's answer, and
 * questions the user asked. Each list is a PagedListHelper built from its own list view, adapter,
 * backing list, empty-state text and Source. The Source turns a cursor and page size into an API
 * call and gives the helper each item's id. Both lists load in init and reload on restart.
 * Switching tabs only changes label colors and list visibility and never fetches.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.MyAnswerBean;
import com.nortevan.rainbow2c.bean.MyQuestionBean;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.adapter.MyAnswerAdapter;
import com.nortevan.rainbow2c.ui.adapter.MyQuestionAdapter;
import com.nortevan.rainbow2c.ui.fragment.PagedListHelper;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 我的问答：待我回答的问题、我提的问题两个标签
 */
public class MyAnswerActivity extends BaseActivity {

    private TextView mTabWaitAnswer;
    private TextView mTabMyQuestion;
    private View mListWaitAnswer;
    private View mListMyQuestion;
    private PagedListHelper<MyAnswerBean> mWaitingList;
    private PagedListHelper<MyQuestionBean> mAskedList;

    public static void start() {
        AppUtils.startActivity(MyAnswerActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_answer;
    }

    @Override
    protected void init() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTabWaitAnswer = (TextView) findViewById(R.id.tab_wait_answer);
        mTabMyQuestion = (TextView) findViewById(R.id.tab_my_question);
        mListWaitAnswer = findViewById(R.id.list_wait_answer);
        mListMyQuestion = findViewById(R.id.list_my_question);

        // The same list instance goes to both the adapter and the helper, so the two share one set
        // of items.
        List<MyAnswerBean> waiting = new ArrayList<>();
        mWaitingList = new PagedListHelper<>(mListWaitAnswer, new MyAnswerAdapter(waiting), waiting, "暂无待回答的问题",
                new PagedListHelper.Source<MyAnswerBean>() {
                    @Override
                    public Observable<ArrayList<MyAnswerBean>> load(long minid, int size) {
                        // The Source cursor is a long but this endpoint takes an int, so it is
                        // narrowed here.
                        return ApiFactory.getUserQuestionApi().getUnProcessQa((int) minid, size);
                    }

                    @Override
                    public long idOf(MyAnswerBean item) {
                        return item.id;
                    }
                });

        List<MyQuestionBean> asked = new ArrayList<>();
        mAskedList = new PagedListHelper<>(mListMyQuestion, new MyQuestionAdapter(asked), asked, "还没有提过问题",
                new PagedListHelper.Source<MyQuestionBean>() {
                    @Override
                    public Observable<ArrayList<MyQuestionBean>> load(long minid, int size) {
                        return ApiFactory.getUserQuestionApi().getMyQa((int) minid, size);
                    }

                    @Override
                    public long idOf(MyQuestionBean item) {
                        return item.id;
                    }
                });

        // Both lists are fetched up front, not on first tab selection, so the hidden tab already
        // has data when the user switches to it.
        mWaitingList.refresh();
        mAskedList.refresh();

        mTabWaitAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(false);
            }
        });
        mTabMyQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(true);
            }
        });
        // Starts on the waiting-for-answer tab. Until this call, both lists keep whatever
        // visibility the layout declared.
        selectTab(false);
    }

    @Override
    protected void onRestart() {
        // onRestart does not run on the first launch, so this reload does not repeat the refresh
        // calls already made in init.
        super.onRestart();
        // 回答后回到这里，重新加载两个列表
        mWaitingList.refresh();
        mAskedList.refresh();
    }

    /**
     * myQuestion true selects the asked-questions tab: its label gets default_font, the other
     * label gets gray_55, and only its list is visible. False does the reverse. For example,
     * selectTab(false) shows list_wait_answer and sets list_my_question to GONE, so the hidden
     * list takes no layout space.
     */
    private void selectTab(boolean myQuestion) {
        mTabWaitAnswer.setTextColor(UIUtils.getColor(myQuestion ? R.color.gray_55 : R.color.default_font));
        mTabMyQuestion.setTextColor(UIUtils.getColor(myQuestion ? R.color.default_font : R.color.gray_55));
        mListWaitAnswer.setVisibility(myQuestion ? View.GONE : View.VISIBLE);
        mListMyQuestion.setVisibility(myQuestion ? View.VISIBLE : View.GONE);
    }
}
