/*
 * Searches users by keyword and shows the matches in a paged list. Text typed in the search box is
 * stored in mKeyword, and the list is then refreshed. The list's Source reads that field each time
 * the helper asks for a page, so every page fetched after a search uses the same keyword.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.SearchUserBean;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.adapter.SearchUserAdapter;
import com.nortevan.rainbow2c.ui.fragment.PagedListHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 提问时选择大师：搜索用户，点一行返回结果码3和"user"（SearchUserItem里完成）
 */
public class SearchUsersActivity extends BaseActivity {

    private EditText mEtSearch;
    /**
     * Stays null until the first search. The Source reads it at call time, not when the Source is
     * created.
     */
    private String mKeyword;
    private PagedListHelper<SearchUserBean> mList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_users;
    }

    @Override
    protected void init() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // The same list instance goes to both the adapter and the helper, so the adapter shows
        // whatever the helper puts in it.
        List<SearchUserBean> users = new ArrayList<>();
        mList = new PagedListHelper<>(findViewById(R.id.list_users), new SearchUserAdapter(users), users, "没有找到相关用户",
                new PagedListHelper.Source<SearchUserBean>() {
                    @Override
                    public Observable<ArrayList<SearchUserBean>> load(long minid, int size) {
                        // The paging cursor arrives as a long and is cast to int for
                        // getSearchUsers.
                        return ApiFactory.getQuestionApi().getSearchUsers(mKeyword, (int) minid, size);
                    }

                    @Override
                    public long idOf(SearchUserBean item) {
                        // passportId is the value each row gives the helper as its paging id.
                        return item.passportId;
                    }
                });
        // 打开时先列出全部用户（大师在前）
        mList.refresh();
    }

    private void search() {
        // The text is trimmed, so input of only spaces becomes an empty keyword.
        mKeyword = mEtSearch.getText().toString().trim();
        mList.refresh();
    }
}
