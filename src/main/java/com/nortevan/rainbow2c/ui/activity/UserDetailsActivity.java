/*
 * Shows another user's profile for the passport id passed in the launch intent. init reads the id,
 * requests the profile and builds two tabs, a video list and a Q&A list, which both get the same
 * id. The profile reply fills the header, sets the follow button and hides the complain entry on
 * the user's own page. onClick dispatches six views; most actions need a login, and several also
 * need the profile to have arrived. follow toggles the relation on the server, flips the local
 * state and calls init again so the profile and tabs are fetched anew.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.bean.UserDetailBean;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.net.api.UserDetailApi;
import com.nortevan.rainbow2c.ui.fragment.MyQAListFragment;
import com.nortevan.rainbow2c.ui.fragment.MyVideoListFragment;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class UserDetailsActivity extends BaseActivity {
    @BindView(R.id.complain)
    TextView mComplain;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.user_avatar)
    ImageView mUserAvatar;
    @BindView(R.id.user_status)
    TextView mUserStatus;
    @BindView(R.id.tl_tab)
    SmartTabLayout mTlTab;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;
    @BindView(R.id.tv_follow)
    TextView mTvFollow;
    @BindView(R.id.tv_ask)
    TextView mTvAsk;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_content)
    TextView userContent;
    @BindView(R.id.tv_follow_number)
    TextView tvFollowNumber;
    @BindView(R.id.tv_fans_number)
    TextView tvFansNumber;
    private UserAccount userAccount;
    private UserDetailBean mUserDetail;

    private UserDetailApi userDetailApi;

    public static final int FANS_TYPE = 1;

    private int mPassportid;

    private boolean mFollowed = false;

    /**
     * The extra key must match the one init reads; the app context is used, so any caller can open
     * the screen without an activity of its own.
     */
    public static void start(int passportid) {
        AppUtils.startActivity(new Intent(AppUtils.getAppContext(), UserDetailsActivity.class).putExtra("passportid", passportid));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_details;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // no @Subscribe method here: EventBus refuses to register a class without one
        return false;
    }

    @Override
    protected void init() {
        mTvTitle.setText("个人详情");
        // A missing extra gives 0, which the ask action treats as no usable user.
        mPassportid = getIntent().getIntExtra("passportid", 0);
        userDetailApi = ApiFactory.getUserDetailApi();
        initData();
        AccountManager account = AccountManager.getInstance();
        userAccount = account.getCurrentAccount();
        Bundle bundle = new Bundle();
        bundle.putInt("passportid", mPassportid);

        // Both tabs get the same bundle, so each fragment is told which user's content to list.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(getString(R.string.ta_video), MyVideoListFragment.class, bundle)
                .add(getString(R.string.ta_qa), MyQAListFragment.class, bundle)
                .create());

        mVpContent.setAdapter(adapter);

        // setViewPager builds the tabs from the pager's adapter, so the adapter is set first, and
        // each tab uses the custom layout's tv_tab text view.
        mTlTab.setCustomTabView(R.layout.view_tab_text, R.id.tv_tab);
        mTlTab.setViewPager(mVpContent);
    }

    /**
     * Runs the profile request; the callback updates the views and stores the result in
     * mUserDetail, which the click guards test for null.
     */
    private void initData() {

        userDetailApi.getUser(mPassportid)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<UserDetailBean>() {
                    @Override
                    public void onSuccess(UserDetailBean userDetail) {
                        mUserDetail = userDetail;
                        userName.setText(mUserDetail.nickName);
                        ImageUtils.loadCircleImage(UserDetailsActivity.this, mUserDetail.avatar, mUserAvatar);
                        // Appending "" turns the count into text; passing a plain int to setText
                        // would be read as a string resource id.
                        tvFollowNumber.setText(mUserDetail.followCount + "");
                        tvFansNumber.setText(mUserDetail.funCount + "");
                        // TextUtils.isEmpty is true for both null and "", so either gives the
                        // placeholder line.
                        if (!TextUtils.isEmpty(mUserDetail.signature)) {
                            userContent.setText(mUserDetail.signature);
                        } else {
                            userContent.setText("这个人很懒什么都没留下...");
                        }
                        // The button is only switched to the followed state here; when isfollow is
                        // false it is left as it is.
                        if (mUserDetail.isfollow) {
                            mTvFollow.setText("已关注");
                            mTvFollow.setSelected(true);
                            mFollowed = true;
                        }
                        // hide the complain entry on the user's own page
                        if ((int) userAccount.passportId == userDetail.passportId) {
                            mComplain.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and connects the @OnClick handler through the binder class.
        ButterKnife.bind(this);
    }

    /**
     * One handler serves all six ids and branches on the clicked view's id.
     */
    @OnClick({R.id.tv_follow, R.id.tv_ask, R.id.iv_back, R.id.follow, R.id.fans, R.id.complain})

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.complain:
                if (!AppUtils.isLogin()) {
                    LoginActivity.start();
                } else {
                    // A passportId of 0 is treated as a profile that cannot yet be used for a
                    // complaint.
                    if (mUserDetail == null || mUserDetail.passportId == 0) {
                        ToastUtils.showSafeToast( "正在处理请稍后~");
                        return;
                    }
                    ComplainActivity.start((int) mUserDetail.passportId);
                }
                break;
            case R.id.tv_follow:
                if (!AppUtils.isLogin()) {
                    LoginActivity.start();
                } else {
                    follow();
                }
                break;
            case R.id.tv_ask:
                if (!AppUtils.isLogin()) {
                    LoginActivity.start();
                } else {
                    // Asking needs the target id, the loaded profile and a nickname, since the
                    // question screen shows that name.
                    if (mPassportid == 0 || mUserDetail == null || TextUtils.isEmpty(mUserDetail.nickName)) {
                        ToastUtils.showSafeToast( "未获取到他的信息");
                        return;
                    }
                    PutQuestionNewActivity.start(mPassportid, mUserDetail.nickName, mUserDetail.title);
                }
                break;
            case R.id.follow:
                // Both entries open the same screen with both counts. The counts are narrowed to
                // int. They need the profile, which has not arrived yet or failed.
                if (mUserDetail == null) {
                    ToastUtils.showSafeToast( "未获取到他的信息");
                    return;
                }
                FollowNFansActivity.start((int) mUserDetail.followCount, (int) mUserDetail.funCount, mUserDetail.passportId);
                break;
            case R.id.fans:
                if (mUserDetail == null) {
                    ToastUtils.showSafeToast( "未获取到他的信息");
                    return;
                }
                FollowNFansActivity.start((int) mUserDetail.followCount, (int) mUserDetail.funCount, mUserDetail.passportId);
                break;
            default:
                break;
        }
    }

    /**
     * The same setFollow call both follows and unfollows. The local mFollowed flag, as it was before
     * the call, picks which message and button state to show; the Boolean result is not read.
     */
    public void follow() {
        userDetailApi.setFollow(mPassportid)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // mFollowed still holds the state from before the call; for example, if it
                        // was false, the success shows the followed label, selects the button and
                        // sets it true, so the next tap takes the unfollow branch.
                        if (mFollowed) {
                            ToastUtils.showSafeToast("已取消关注");
                            mTvFollow.setText("+关注");
                            mTvFollow.setSelected(false);
                            // init requests the profile again and rebuilds the adapter and tabs,
                            // so the follow and fan counts shown are fetched anew.
                            init();
                            mFollowed = false;
                        } else {
                            ToastUtils.showSafeToast( "已关注");
                            mTvFollow.setText("已关注");
                            mTvFollow.setSelected(true);
                            init();
                            mFollowed = true;
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }
}
