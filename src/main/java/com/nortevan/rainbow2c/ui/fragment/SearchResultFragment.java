/*
 * Shows one kind of search result, chosen once in init from the type argument, as a paged list
 * built by one of four factory methods, each pairing an adapter with a PagedListHelper Source.
 * Every Source reads mKeyword when it loads, so refreshes and later pages use the keyword last
 * given to search. search only stores the keyword and refreshes the list if init has already built
 * it. A keyword set before init is picked up when init runs; without one the list shows an input
 * prompt instead of loading.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseSearchFragment;
import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.base.adapter.CommonAdapter;
import com.nortevan.rainbow2c.bean.CoursesBean;
import com.nortevan.rainbow2c.bean.HotQuestionBean;
import com.nortevan.rainbow2c.bean.LatestLiveBean;
import com.nortevan.rainbow2c.bean.SearchUserBean;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.adapter.HotQuestionAdapter;
import com.nortevan.rainbow2c.ui.adapter.SearchUserAdapter;
import com.nortevan.rainbow2c.ui.holder.LocalImageHolderView;
import com.nortevan.rainbow2c.ui.holder.SearchCourseItem;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 搜索结果的一页：参数type为TYPE_COURSE课程、TYPE_QA问答、TYPE_USER用户、TYPE_MASTER大师（直播）
 */
public class SearchResultFragment extends BaseSearchFragment {
    /**
     * Bundle key for the result type; its values are the TYPE_ constants below.
     */
    public static final String ARG_TYPE = "type";
    public static final int TYPE_COURSE = 0;
    public static final int TYPE_QA = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_MASTER = 3;

    private String mKeyword;
    /**
     * Null until init; the wildcard lets the four element types share this field.
     */
    private PagedListHelper<?> mList;

    @Override
    protected int getLayoutId() {
        return R.layout.view_paged_list;
    }

    @Override
    protected void init() {
        // Missing arguments and any unknown type both fall through to the course list.
        switch (getArguments() == null ? TYPE_COURSE : getArguments().getInt(ARG_TYPE)) {
            case TYPE_QA:
                mList = qaList();
                break;
            case TYPE_USER:
                mList = userList();
                break;
            case TYPE_MASTER:
                mList = masterList();
                break;
            default:
                mList = courseList();
                break;
        }
        // A null keyword means no search has been made yet, so the prompt is shown and no request
        // is sent.
        if (mKeyword == null) {
            mList.showEmpty("输入关键字搜索");
        } else {
            mList.refresh();
        }
    }

    @Override
    public void search(String text) {
        mKeyword = text;
        if (mList != null) {
            // Reloads from the first page with the new keyword; refresh cancels a request still
            // running for the old one.
            mList.refresh();
        }
    }

    private PagedListHelper<CoursesBean> courseList() {
        List<CoursesBean> courses = new ArrayList<>();
        CommonAdapter<CoursesBean> adapter = new CommonAdapter<CoursesBean>(courses) {
            @NonNull
            @Override
            public AdapterItem<CoursesBean> createItem(int type) {
                return new SearchCourseItem();
            }
        };
        return new PagedListHelper<>(mRootView, adapter, courses, "没有找到相关课程",
                new PagedListHelper.Source<CoursesBean>() {
                    @Override
                    public Observable<ArrayList<CoursesBean>> load(long minid, int size) {
                        // mKeyword is read here at load time, not captured when the list is built.
                        return ApiFactory.getRaiseService().getCoursesearch(mKeyword, (int) minid, size);
                    }

                    @Override
                    public long idOf(CoursesBean item) {
                        return item.id;
                    }
                });
    }

    private PagedListHelper<HotQuestionBean> qaList() {
        List<HotQuestionBean> questions = new ArrayList<>();
        return new PagedListHelper<>(mRootView, new HotQuestionAdapter(questions), questions, "没有找到相关问答",
                new PagedListHelper.Source<HotQuestionBean>() {
                    @Override
                    public Observable<ArrayList<HotQuestionBean>> load(long minid, int size) {
                        return ApiFactory.getQuestionApi().getQAsearch(mKeyword, (int) minid, size);
                    }

                    @Override
                    public long idOf(HotQuestionBean item) {
                        return item.id;
                    }
                });
    }

    private PagedListHelper<SearchUserBean> userList() {
        List<SearchUserBean> users = new ArrayList<>();
        return new PagedListHelper<>(mRootView, new SearchUserAdapter(users), users, "没有找到相关用户",
                new PagedListHelper.Source<SearchUserBean>() {
                    @Override
                    public Observable<ArrayList<SearchUserBean>> load(long minid, int size) {
                        return ApiFactory.getQuestionApi().getSearchUsers(mKeyword, (int) minid, size);
                    }

                    @Override
                    public long idOf(SearchUserBean item) {
                        // Users are paged by passportId, so the next page's cursor is the last
                        // user's passportId.
                        return item.passportId;
                    }
                });
    }

    /**
     * 大师的直播：封面、标题，点击按直播状态进入（同Banner的直播链接）
     */
    private PagedListHelper<LatestLiveBean> masterList() {
        List<LatestLiveBean> lives = new ArrayList<>();
        com.zhy.adapter.recyclerview.CommonAdapter<LatestLiveBean> adapter =
                new com.zhy.adapter.recyclerview.CommonAdapter<LatestLiveBean>(getActivity(), R.layout.item_master, lives) {
                    @Override
                    protected void convert(ViewHolder holder, LatestLiveBean live, int position) {
                        // The cover image is loaded from the live's liveUrl field.
                        ImageView image = holder.getView(R.id.iv_img);
                        ImageUtils.loadImage(SearchResultFragment.this, live.liveUrl, image);
                        ImageView status = holder.getView(R.id.iv_status);
                        // Only liveType 1 shows the status badge; otherwise the badge is hidden,
                        // because a recycled row may still show it from an earlier bind.
                        if (live.liveType == 1) {
                            status.setImageResource(R.drawable.status_live);
                            status.setVisibility(View.VISIBLE);
                        } else {
                            status.setVisibility(View.GONE);
                        }
                        // The title is URL-decoded as UTF-8, turning '+' into spaces and percent
                        // escapes into characters; if decoding throws
                        // UnsupportedEncodingException, the stack trace is printed and the title
                        // is not set on this bind.
                        try {
                            holder.setText(R.id.iv_title, URLDecoder.decode(live.title, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Clicks use the same live listener as MasterTwoFragment's list, keyed by
                        // the live id and its liveType narrowed to int.
                        holder.itemView.setOnClickListener(
                                new LocalImageHolderView().getLiveListener(live.id, (int) live.liveType));
                    }
                };
        return new PagedListHelper<>(mRootView, adapter, lives, "没有找到相关大师",
                new PagedListHelper.Source<LatestLiveBean>() {
                    @Override
                    public Observable<ArrayList<LatestLiveBean>> load(long minid, int size) {
                        return ApiFactory.getShowApi().getMastersearch(mKeyword, (int) minid, size);
                    }

                    @Override
                    public long idOf(LatestLiveBean item) {
                        // The live id also serves as this list's paging cursor.
                        return item.id;
                    }
                });
    }
}
