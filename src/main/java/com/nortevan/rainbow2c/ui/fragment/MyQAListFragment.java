/*
 * Lists questions for one user through PagedListHelper. The Source calls getQuestion with the
 * passportid argument, the cursor narrowed to int and the page size, and uses each item's id as
 * the next cursor; refresh then loads the first page.
 */
package com.nortevan.rainbow2c.ui.fragment;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseFragment;
import com.nortevan.rainbow2c.bean.HotAnswerBean;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.adapter.UserQuestionAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 用户详情的“TA的问答”：参数passportid（int）那个用户提出或回答的已回答问题
 */
public class MyQAListFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.view_paged_list;
    }

    @Override
    protected void init() {
        // Falls back to 0 without arguments; Bundle.getInt also returns 0 when the key is absent.
        final int passportid = getArguments() == null ? 0 : getArguments().getInt("passportid");
        List<HotAnswerBean> questions = new ArrayList<>();
        // The same list object goes to both the adapter and the helper, so the rows the helper
        // adds are the ones the adapter shows.
        new PagedListHelper<>(mRootView, new UserQuestionAdapter(questions), questions, "暂无问答",
                new PagedListHelper.Source<HotAnswerBean>() {
                    @Override
                    public Observable<ArrayList<HotAnswerBean>> load(long minid, int size) {
                        return ApiFactory.getUserDetailApi().getQuestion(passportid, (int) minid, size);
                    }

                    @Override
                    public long idOf(HotAnswerBean item) {
                        return item.id;
                    }
                }).refresh();
    }
}
