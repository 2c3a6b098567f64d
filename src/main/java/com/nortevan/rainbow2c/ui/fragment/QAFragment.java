/*
 * Sets up two independent paged lists, hot questions and hot answers, each with its own
 * PagedListHelper bound to its own container view, and loads both when the view is built. The tabs
 * only switch text colours and which container is visible, so changing tab never reloads, and each
 * list keeps its own rows and paging state. The ask button calls PutQuestionNewActivity.start with
 * 0.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseFragment;
import com.nortevan.rainbow2c.bean.HotAnswerBean;
import com.nortevan.rainbow2c.bean.HotQuestionBean;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.activity.PutQuestionNewActivity;
import com.nortevan.rainbow2c.ui.adapter.HotAnswerAdapter;
import com.nortevan.rainbow2c.ui.adapter.HotQuestionAdapter;
import com.nortevan.rainbow2c.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 问答：热门问题、热门回答两个标签
 */
public class QAFragment extends BaseFragment {

    private TextView mTabHotQuestion;
    private TextView mTabHotAnswer;
    private View mListHotQuestion;
    private View mListHotAnswer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qa;
    }

    @Override
    protected void init() {
        mTabHotQuestion = getViewById(R.id.tab_hot_question);
        mTabHotAnswer = getViewById(R.id.tab_hot_answer);
        // Each container is passed as a helper's root, so it must contain the rv_list, emptyLayout
        // and swipe_refresh_layout views that PagedListHelper looks up.
        mListHotQuestion = getViewById(R.id.list_hot_question);
        mListHotAnswer = getViewById(R.id.list_hot_answer);

        List<HotQuestionBean> questions = new ArrayList<>();
        new PagedListHelper<>(mListHotQuestion, new HotQuestionAdapter(questions), questions, "暂无问题",
                new PagedListHelper.Source<HotQuestionBean>() {
                    @Override
                    public Observable<ArrayList<HotQuestionBean>> load(long minid, int size) {
                        // The cursor is narrowed to int; it is 0 for the first page and afterwards
                        // the id of the last listed question.
                        return ApiFactory.getQuestionApi().gethotQuestion((int) minid, size);
                    }

                    @Override
                    public long idOf(HotQuestionBean item) {
                        return item.id;
                    }
                }).refresh();

        List<HotAnswerBean> answers = new ArrayList<>();
        new PagedListHelper<>(mListHotAnswer, new HotAnswerAdapter(answers), answers, "暂无回答",
                new PagedListHelper.Source<HotAnswerBean>() {
                    @Override
                    public Observable<ArrayList<HotAnswerBean>> load(long minid, int size) {
                        // Same paging as the question list, with the last listed answer's id as
                        // the cursor.
                        return ApiFactory.getAnswerApi().gethotAnswer((int) minid, size);
                    }

                    @Override
                    public long idOf(HotAnswerBean item) {
                        return item.id;
                    }
                }).refresh();

        mTabHotQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(false);
            }
        });
        mTabHotAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(true);
            }
        });
        // Starts on the hot-question tab.
        selectTab(false);
        getViewById(R.id.tv_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PutQuestionNewActivity.start(0);
            }
        });
    }

    /**
     * With hotAnswer true, the answer list shows and its tab takes default_font while the question
     * tab turns gray_55; false does the reverse. Exactly one container is visible after each call.
     */
    private void selectTab(boolean hotAnswer) {
        mTabHotQuestion.setTextColor(UIUtils.getColor(hotAnswer ? R.color.gray_55 : R.color.default_font));
        mTabHotAnswer.setTextColor(UIUtils.getColor(hotAnswer ? R.color.default_font : R.color.gray_55));
        mListHotQuestion.setVisibility(hotAnswer ? View.GONE : View.VISIBLE);
        mListHotAnswer.setVisibility(hotAnswer ? View.VISIBLE : View.GONE);
    }
}
