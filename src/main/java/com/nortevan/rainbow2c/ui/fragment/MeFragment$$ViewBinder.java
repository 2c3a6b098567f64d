/*
 * Attaches MeFragment's layout views and click handlers to a fragment instance, and detaches them
 * again. bind returns an InnerUnbinder, and that constructor does all the work. It looks up each
 * required view by id, stores the typed view into the fragment's field, and sets a listener that
 * calls the matching fragment method. It also keeps its own reference to every clickable view, so
 * unbind can remove the listeners and null the fragment's fields. unbind only works once after
 * binding; a second call throws.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

/**
 * Parameterized on T so the same binder also serves subclasses of MeFragment. All field and method
 * access on target goes through that bound type.
 */
public class MeFragment$$ViewBinder<T extends com.nortevan.rainbow2c.ui.fragment.MeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Every lookup runs at once inside the constructor, so a missing or mistyped view fails here
    // at bind time rather than on a later click.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound fragment and one view reference per click target, so unbind can reverse
   * exactly what the constructor set up.
   */
  protected static class InnerUnbinder<T extends com.nortevan.rainbow2c.ui.fragment.MeFragment> implements Unbinder {
    /**
     * Set to null by unbind, which doubles as the "already cleared" marker that unbind checks
     * first.
     */
    protected T target;

    /**
     * Kept separately from the fragment's own fields because the listener must be cleared on the
     * exact view it was set on.
     */
    private View tvSignOutView;

    private View tvSignUpView;

    private View tvLoginView;

    private View meUserPhotoView;

    private View meUserNameView;

    private View meUserAccView;

    private View meUserPayView;

    private View meUserMessageView;

    private View meUserFocusNumView;

    private View meUserFansNumView;

    /**
     * From here down, the views exist only as click targets and have no matching field on the
     * fragment. This reference is the only way unbind can reach them.
     */
    private View meSettingView;

    private View myGainsView;

    private View myAnswerView;

    private View myVideoView;

    private View myStudyView;

    private View myOnlookerView;

    private View myFeedbackView;

    private View myQuestionView;

    private View myMeView;

    private View myServerView;

    private View myPrivateView;

    private View myUpdateView;

    /**
     * Order inside follows the layout ids. Each step uses the shared local view, and the matching
     * unbind line relies on the field assigned in that step being non-null.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Views with no click handler are found and cast in one call. The quoted description text
      // appears in the exception if the id is missing or the view has the wrong type.
      target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title_me, "field 'mTvTitle'", TextView.class);
      // Views that are both a field and a click target are looked up untyped first. The raw view
      // gets the listener, and castView produces the typed field value.
      view = finder.findRequiredView(source, R.id.tv_sign_out, "field 'mTvSignOut' and method 'SignOut'");
      target.mTvSignOut = (TextView) finder.castView(view, R.id.tv_sign_out, "field 'mTvSignOut'");
      tvSignOutView = view;
      // ButterKnife's debouncing listener drops further clicks that arrive before the first one's
      // handling is released. A quick double tap therefore opens only one screen.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The constructor parameter target is captured here, not the field. Once unbind removes
          // the listener, this call can no longer run.
          target.SignOut();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_sign_up, "field 'mTvSignUp' and method 'ToRegister'");
      target.mTvSignUp = (TextView) finder.castView(view, R.id.tv_sign_up, "field 'mTvSignUp'");
      tvSignUpView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.ToRegister();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'ToLogin'");
      target.mTvLogin = (TextView) finder.castView(view, R.id.tv_login, "field 'mTvLogin'");
      tvLoginView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.ToLogin();
        }
      });
      view = finder.findRequiredView(source, R.id.me_user_photo, "field 'meUserPhoto' and method 'onPhotoClick'");
      target.meUserPhoto = (ImageView) finder.castView(view, R.id.me_user_photo, "field 'meUserPhoto'");
      meUserPhotoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPhotoClick();
        }
      });
      view = finder.findRequiredView(source, R.id.me_user_name, "field 'meUserName' and method 'onUserDetail'");
      target.meUserName = (TextView) finder.castView(view, R.id.me_user_name, "field 'meUserName'");
      meUserNameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onUserDetail();
        }
      });
      view = finder.findRequiredView(source, R.id.me_user_acc, "field 'meUserAcc' and method 'changeSign'");
      target.meUserAcc = (TextView) finder.castView(view, R.id.me_user_acc, "field 'meUserAcc'");
      meUserAccView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.changeSign();
        }
      });
      // The question count view is only shown or hidden by the fragment, so it gets a field but no
      // listener.
      target.mTiwenNum = finder.findRequiredViewAsType(source, R.id.me_tiwen_num, "field 'mTiwenNum'", TextView.class);
      view = finder.findRequiredView(source, R.id.me_user_pay, "field 'meUserPay' and method 'startUserPay'");
      target.meUserPay = (ImageView) finder.castView(view, R.id.me_user_pay, "field 'meUserPay'");
      meUserPayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startUserPay();
        }
      });
      view = finder.findRequiredView(source, R.id.me_user_message, "field 'meUserMessage' and method 'startMessage'");
      target.meUserMessage = (ImageView) finder.castView(view, R.id.me_user_message, "field 'meUserMessage'");
      meUserMessageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMessage();
        }
      });
      view = finder.findRequiredView(source, R.id.me_user_focus_num, "field 'meUserFocusNum' and method 'startMyFocus'");
      target.meUserFocusNum = (TextView) finder.castView(view, R.id.me_user_focus_num, "field 'meUserFocusNum'");
      meUserFocusNumView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMyFocus();
        }
      });
      view = finder.findRequiredView(source, R.id.me_user_fans_num, "field 'meUserFansNum' and method 'startMyfans'");
      target.meUserFansNum = (TextView) finder.castView(view, R.id.me_user_fans_num, "field 'meUserFansNum'");
      meUserFansNumView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMyfans();
        }
      });
      // The description names only a method because the settings row has no field on the fragment.
      // Only the listener and the local reference are set.
      view = finder.findRequiredView(source, R.id.me_setting, "method 'setting'");
      meSettingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setting();
        }
      });
      view = finder.findRequiredView(source, R.id.my_gains, "method 'startMyGains'");
      myGainsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMyGains();
        }
      });
      view = finder.findRequiredView(source, R.id.my_answer, "method 'startMyAnswer'");
      myAnswerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMyAnswer();
        }
      });
      view = finder.findRequiredView(source, R.id.my_video, "method 'startMyVideo'");
      myVideoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMyVideo();
        }
      });
      view = finder.findRequiredView(source, R.id.my_study, "method 'startMyStudy'");
      myStudyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMyStudy();
        }
      });
      view = finder.findRequiredView(source, R.id.my_onlooker, "method 'startMyOnlooker'");
      myOnlookerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMyOnlooker();
        }
      });
      view = finder.findRequiredView(source, R.id.my_feedback, "method 'startMyFeedback'");
      myFeedbackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMyFeedback();
        }
      });
      view = finder.findRequiredView(source, R.id.my_question, "method 'toQuestion'");
      myQuestionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.toQuestion();
        }
      });
      // The "about" row routes to the fragment's generically named onClick method.
      view = finder.findRequiredView(source, R.id.my_me, "method 'onClick'");
      myMeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
      view = finder.findRequiredView(source, R.id.my_server, "method 'onServer'");
      myServerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onServer();
        }
      });
      view = finder.findRequiredView(source, R.id.my_private, "method 'onPrivate'");
      myPrivateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPrivate();
        }
      });
      view = finder.findRequiredView(source, R.id.my_update, "method 'onUpdate'");
      myUpdateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onUpdate();
        }
      });
    }

    /**
     * Undoes the constructor: fragment fields are nulled first, then every listener is removed,
     * then the target itself is dropped.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, or an unbind after a failed bind, by throwing instead of
      // touching null fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fragment's view fields keeps the fragment from holding views of a layout that
      // is being destroyed.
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

      // Each listener captured the fragment, so clearing it before dropping the reference stops
      // the view from keeping the fragment alive.
      tvSignOutView.setOnClickListener(null);
      tvSignOutView = null;
      tvSignUpView.setOnClickListener(null);
      tvSignUpView = null;
      tvLoginView.setOnClickListener(null);
      tvLoginView = null;
      meUserPhotoView.setOnClickListener(null);
      meUserPhotoView = null;
      meUserNameView.setOnClickListener(null);
      meUserNameView = null;
      meUserAccView.setOnClickListener(null);
      meUserAccView = null;
      meUserPayView.setOnClickListener(null);
      meUserPayView = null;
      meUserMessageView.setOnClickListener(null);
      meUserMessageView = null;
      meUserFocusNumView.setOnClickListener(null);
      meUserFocusNumView = null;
      meUserFansNumView.setOnClickListener(null);
      meUserFansNumView = null;
      meSettingView.setOnClickListener(null);
      meSettingView = null;
      myGainsView.setOnClickListener(null);
      myGainsView = null;
      myAnswerView.setOnClickListener(null);
      myAnswerView = null;
      myVideoView.setOnClickListener(null);
      myVideoView = null;
      myStudyView.setOnClickListener(null);
      myStudyView = null;
      myOnlookerView.setOnClickListener(null);
      myOnlookerView = null;
      myFeedbackView.setOnClickListener(null);
      myFeedbackView = null;
      myQuestionView.setOnClickListener(null);
      myQuestionView = null;
      myMeView.setOnClickListener(null);
      myMeView = null;
      myServerView.setOnClickListener(null);
      myServerView = null;
      myPrivateView.setOnClickListener(null);
      myPrivateView = null;
      myUpdateView.setOnClickListener(null);
      myUpdateView = null;

      // Cleared last, so the check at the top of unbind rejects any further call.
      this.target = null;
    }
  }
}
