package com.nortevan.rainbow2c.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class MeFragment$$ViewBinder<T extends com.nortevan.rainbow2c.ui.fragment.MeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.nortevan.rainbow2c.ui.fragment.MeFragment> implements Unbinder {
    protected T target;

    private View view2131559078;

    private View view2131559080;

    private View view2131559081;

    private View view2131559057;

    private View view2131559059;

    private View view2131559060;

    private View view2131559062;

    private View view2131559063;

    private View view2131559065;

    private View view2131559066;

    private View view2131559054;

    private View view2131559070;

    private View view2131559068;

    private View view2131559067;

    private View view2131559069;

    private View view2131559071;

    private View view2131559072;

    private View view2131559077;

    private View view2131559076;

    private View view2131559073;

    private View view2131559074;

    private View view2131559075;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title_me, "field 'mTvTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_sign_out, "field 'mTvSignOut' and method 'SignOut'");
      target.mTvSignOut = (TextView) finder.castView(view, R.id.tv_sign_out, "field 'mTvSignOut'");
      view2131559078 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.SignOut();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_sign_up, "field 'mTvSignUp' and method 'ToRegister'");
      target.mTvSignUp = (TextView) finder.castView(view, R.id.tv_sign_up, "field 'mTvSignUp'");
      view2131559080 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.ToRegister();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'ToLogin'");
      target.mTvLogin = (TextView) finder.castView(view, R.id.tv_login, "field 'mTvLogin'");
      view2131559081 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.ToLogin();
        }
      });
      view = finder.findRequiredView(source, R.id.me_user_photo, "field 'meUserPhoto' and method 'onPhotoClick'");
      target.meUserPhoto = (ImageView) finder.castView(view, R.id.me_user_photo, "field 'meUserPhoto'");
      view2131559057 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPhotoClick();
        }
      });
      view = finder.findRequiredView(source, R.id.me_user_name, "field 'meUserName' and method 'onUserDetail'");
      target.meUserName = (TextView) finder.castView(view, R.id.me_user_name, "field 'meUserName'");
      view2131559059 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onUserDetail();
        }
      });
      view = finder.findRequiredView(source, R.id.me_user_acc, "field 'meUserAcc' and method 'changeSign'");
      target.meUserAcc = (TextView) finder.castView(view, R.id.me_user_acc, "field 'meUserAcc'");
      view2131559060 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.changeSign();
        }
      });
      target.mTiwenNum = finder.findRequiredViewAsType(source, R.id.me_tiwen_num, "field 'mTiwenNum'", TextView.class);
      view = finder.findRequiredView(source, R.id.me_user_pay, "field 'meUserPay' and method 'startUserPay'");
      target.meUserPay = (ImageView) finder.castView(view, R.id.me_user_pay, "field 'meUserPay'");
      view2131559062 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startUserPay();
        }
      });
      view = finder.findRequiredView(source, R.id.me_user_message, "field 'meUserMessage' and method 'startMessage'");
      target.meUserMessage = (ImageView) finder.castView(view, R.id.me_user_message, "field 'meUserMessage'");
      view2131559063 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMessage();
        }
      });
      view = finder.findRequiredView(source, R.id.me_user_focus_num, "field 'meUserFocusNum' and method 'startMyFocus'");
      target.meUserFocusNum = (TextView) finder.castView(view, R.id.me_user_focus_num, "field 'meUserFocusNum'");
      view2131559065 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMyFocus();
        }
      });
      view = finder.findRequiredView(source, R.id.me_user_fans_num, "field 'meUserFansNum' and method 'startMyfans'");
      target.meUserFansNum = (TextView) finder.castView(view, R.id.me_user_fans_num, "field 'meUserFansNum'");
      view2131559066 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMyfans();
        }
      });
      view = finder.findRequiredView(source, R.id.me_setting, "method 'setting'");
      view2131559054 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setting();
        }
      });
      view = finder.findRequiredView(source, R.id.my_gains, "method 'startMyGains'");
      view2131559070 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMyGains();
        }
      });
      view = finder.findRequiredView(source, R.id.my_answer, "method 'startMyAnswer'");
      view2131559068 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMyAnswer();
        }
      });
      view = finder.findRequiredView(source, R.id.my_video, "method 'startMyVideo'");
      view2131559067 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMyVideo();
        }
      });
      view = finder.findRequiredView(source, R.id.my_study, "method 'startMyStudy'");
      view2131559069 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMyStudy();
        }
      });
      view = finder.findRequiredView(source, R.id.my_onlooker, "method 'startMyOnlooker'");
      view2131559071 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMyOnlooker();
        }
      });
      view = finder.findRequiredView(source, R.id.my_feedback, "method 'startMyFeedback'");
      view2131559072 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMyFeedback();
        }
      });
      view = finder.findRequiredView(source, R.id.my_question, "method 'toQuestion'");
      view2131559077 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.toQuestion();
        }
      });
      view = finder.findRequiredView(source, R.id.my_me, "method 'onClick'");
      view2131559076 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
      view = finder.findRequiredView(source, R.id.my_server, "method 'onServer'");
      view2131559073 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onServer();
        }
      });
      view = finder.findRequiredView(source, R.id.my_private, "method 'onPrivate'");
      view2131559074 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPrivate();
        }
      });
      view = finder.findRequiredView(source, R.id.my_update, "method 'onUpdate'");
      view2131559075 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onUpdate();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvTitle = null;
      target.mTvSignOut = null;
      target.mTvSignUp = null;
      target.mTvLogin = null;
      target.meUserPhoto = null;
      target.meUserName = null;
      target.meUserAcc = null;
      target.mTiwenNum = null;
      target.meUserPay = null;
      target.meUserMessage = null;
      target.meUserFocusNum = null;
      target.meUserFansNum = null;

      view2131559078.setOnClickListener(null);
      view2131559078 = null;
      view2131559080.setOnClickListener(null);
      view2131559080 = null;
      view2131559081.setOnClickListener(null);
      view2131559081 = null;
      view2131559057.setOnClickListener(null);
      view2131559057 = null;
      view2131559059.setOnClickListener(null);
      view2131559059 = null;
      view2131559060.setOnClickListener(null);
      view2131559060 = null;
      view2131559062.setOnClickListener(null);
      view2131559062 = null;
      view2131559063.setOnClickListener(null);
      view2131559063 = null;
      view2131559065.setOnClickListener(null);
      view2131559065 = null;
      view2131559066.setOnClickListener(null);
      view2131559066 = null;
      view2131559054.setOnClickListener(null);
      view2131559054 = null;
      view2131559070.setOnClickListener(null);
      view2131559070 = null;
      view2131559068.setOnClickListener(null);
      view2131559068 = null;
      view2131559067.setOnClickListener(null);
      view2131559067 = null;
      view2131559069.setOnClickListener(null);
      view2131559069 = null;
      view2131559071.setOnClickListener(null);
      view2131559071 = null;
      view2131559072.setOnClickListener(null);
      view2131559072 = null;
      view2131559077.setOnClickListener(null);
      view2131559077 = null;
      view2131559076.setOnClickListener(null);
      view2131559076 = null;
      view2131559073.setOnClickListener(null);
      view2131559073 = null;
      view2131559074.setOnClickListener(null);
      view2131559074 = null;
      view2131559075.setOnClickListener(null);
      view2131559075 = null;

      this.target = null;
    }
  }
}
