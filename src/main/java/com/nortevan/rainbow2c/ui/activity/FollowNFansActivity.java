package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.model.FollowNFansModel;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.fragment.PagedListHelper;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.utils.UIUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 关注和粉丝：一个用户关注的人、他的粉丝两个标签，点一行打开那个用户
 */
public class FollowNFansActivity extends BaseActivity {
    private static final String EXTRA_FOLLOW_COUNT = "follow_count";
    private static final String EXTRA_FANS_COUNT = "fans_count";
    private static final String EXTRA_PASSPORT_ID = "passport_id";

    private TextView mTabFollow;
    private TextView mTabFans;
    private View mListFollow;
    private View mListFans;
    private long mPassportId;

    public static void start(int followCount, int fansCount, long passportId) {
        Intent intent = new Intent(AppUtils.getAppContext(), FollowNFansActivity.class);
        intent.putExtra(EXTRA_FOLLOW_COUNT, followCount);
        intent.putExtra(EXTRA_FANS_COUNT, fansCount);
        intent.putExtra(EXTRA_PASSPORT_ID, passportId);
        AppUtils.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_fans;
    }

    @Override
    protected void init() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPassportId = getIntent().getLongExtra(EXTRA_PASSPORT_ID, 0);
        mTabFollow = (TextView) findViewById(R.id.tab_follow);
        mTabFans = (TextView) findViewById(R.id.tab_fans);
        mTabFollow.setText("关注 " + getIntent().getIntExtra(EXTRA_FOLLOW_COUNT, 0));
        mTabFans.setText("粉丝 " + getIntent().getIntExtra(EXTRA_FANS_COUNT, 0));
        mListFollow = findViewById(R.id.list_follow);
        mListFans = findViewById(R.id.list_fans);

        List<FollowNFansModel> follows = new ArrayList<>();
        new PagedListHelper<>(mListFollow, newAdapter(follows), follows, "还没有关注任何人",
                new PagedListHelper.Source<FollowNFansModel>() {
                    @Override
                    public Observable<List<FollowNFansModel>> load(long minid, int size) {
                        return ApiFactory.getUserFollowApi().getfollow(mPassportId, minid, size);
                    }

                    @Override
                    public long idOf(FollowNFansModel item) {
                        return item.passportId;
                    }
                }).refresh();

        List<FollowNFansModel> fans = new ArrayList<>();
        new PagedListHelper<>(mListFans, newAdapter(fans), fans, "还没有粉丝",
                new PagedListHelper.Source<FollowNFansModel>() {
                    @Override
                    public Observable<List<FollowNFansModel>> load(long minid, int size) {
                        return ApiFactory.getUserFollowApi().getfun(mPassportId, minid, size);
                    }

                    @Override
                    public long idOf(FollowNFansModel item) {
                        return item.passportId;
                    }
                }).refresh();

        mTabFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(false);
            }
        });
        mTabFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(true);
            }
        });
        selectTab(false);
    }

    /**
     * 一行：头像和昵称
     */
    private CommonAdapter<FollowNFansModel> newAdapter(List<FollowNFansModel> list) {
        return new CommonAdapter<FollowNFansModel>(this, R.layout.item_follow_fans, list) {
            @Override
            protected void convert(ViewHolder holder, final FollowNFansModel user, int position) {
                ImageView avatar = holder.getView(R.id.iv_avatar);
                ImageUtils.loadCircleImage(FollowNFansActivity.this, user.avatar, avatar);
                holder.setText(R.id.tv_name, user.nickName);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetailsActivity.start((int) user.passportId);
                    }
                });
            }
        };
    }

    private void selectTab(boolean fans) {
        mTabFollow.setTextColor(UIUtils.getColor(fans ? R.color.gray_55 : R.color.default_font));
        mTabFans.setTextColor(UIUtils.getColor(fans ? R.color.default_font : R.color.gray_55));
        mListFollow.setVisibility(fans ? View.GONE : View.VISIBLE);
        mListFans.setVisibility(fans ? View.VISIBLE : View.GONE);
    }
}
