/*
 * Fills a search-result row from a user bean: circular avatar, nickname, title, a gendered follow
 * label, and the follow and fan counts. handleData stores the bean so that the avatar tap can
 * reach the same user that the row's own listener captures. The generated binder routes that tap
 * to onClick. The views are null until bindViews has run.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.bean.SearchUserBean;
import com.nortevan.rainbow2c.ui.activity.SearchUsersActivity;
import com.nortevan.rainbow2c.ui.activity.UserDetailsActivity;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;

/**
 * Row for one user in search results. Tapping the row hands the user back to SearchUsersActivity's
 * caller, or elsewhere opens that user's details, as tapping the avatar does.
 */
public class SearchUserItem implements AdapterItem<SearchUserBean> {
    @BindView(R.id.iv_avatar)
    ImageView userAvatar;
    @BindView(R.id.search_name)
    TextView searchName;
    @BindView(R.id.search_title)
    TextView searchTitle;
    @BindView(R.id.user_attention)
    TextView userAttention;
    @BindView(R.id.user_fans)
    TextView userFans;
    @BindView(R.id.user_attention_tv)
    TextView tvUserAttention;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.layout)
    LinearLayout layout;
    /**
     * This holds the last non-null bean given to handleData. onClick reads it, so it stays null if
     * handleData has only seen null.
     */
    SearchUserBean mSearchUserBean;
    @Override
    public int getLayoutResId() {
        return R.layout.item_search_user;
    }

    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this,root);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final SearchUserBean searchUserBean, int position) {
        // A null bean leaves the row's previous content and listeners in place.
        if(searchUserBean!=null){
            mSearchUserBean = searchUserBean;
            ImageUtils.loadCircleImage(AppUtils.getForegroundActivity(),searchUserBean.avatar,userAvatar);
            // A null nickname clears the name the recycled row showed before.
            if(searchUserBean.nickName !=null)
                 searchName.setText(searchUserBean.nickName);
            else
                 searchName.setText("");
            if(searchUserBean.title ==null)
                 searchTitle.setText("");
            searchTitle.setText(searchUserBean.title);
            // Gender 0 picks the first label, and every other value picks the second.
            if(searchUserBean.gender==0){
                tvUserAttention.setText("她的关注");
            }else {
                tvUserAttention.setText("他的关注");
            }
            // Concatenating with an empty string turns each count into a String for setText.
            userAttention.setText(""+searchUserBean.followCount);
            userFans.setText(""+searchUserBean.funCount);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside SearchUsersActivity the tap only opens the user's details. Inside
                    // it, the row shows the image, returns the bean under the extra key "user"
                    // with result code 3, and finishes that activity.
                    if (!(AppUtils.getForegroundActivity() instanceof SearchUsersActivity)) {
                        UserDetailsActivity.start(searchUserBean.passportId);
                        return;
                    }
                    image.setVisibility(View.VISIBLE);
                    Intent intent = new Intent();
                    intent.putExtra("user",searchUserBean);
                    // setResult has to come before finish, or the caller would not receive the
                    // intent.
                    AppUtils.getForegroundActivity().setResult(3,intent);
                    AppUtils.getForegroundActivity().finish();
                }
            });
        }
    }
    @OnClick(R.id.iv_avatar)
    public void onClick() {
        // The passportId of the stored bean picks the user, the same one that the row's listener
        // opens.
        UserDetailsActivity.start(mSearchUserBean.passportId);
    }
}
