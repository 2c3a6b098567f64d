/*
 * Binds MasterClassActivity's views for ButterKnife. bind() creates an InnerUnbinder, whose
 * constructor looks up each required view by id and stores it in the activity's field. For six of
 * those views it also installs a debouncing click listener that forwards to the activity's
 * onClick. unbind() undoes all of this and clears its own target, so it can run only once.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.view.MNViderPlayer;

/**
 * ButterKnife binder for MasterClassActivity: its @BindView fields, and the six views whose clicks
 * go to onClick.
 */
public class MasterClassActivity$$ViewBinder<T extends MasterClassActivity> implements ViewBinder<T> {
  /**
   * The same Finder and source object are passed to every lookup in the constructor.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the six clickable views, so unbind() can still remove their listeners
   * after the target's fields have been cleared.
   */
  protected static class InnerUnbinder<T extends MasterClassActivity> implements Unbinder {
    protected T target;

    private View viewMasterClassBack;

    private View viewMasterClassShare;

    private View viewMasterClassImage;

    private View viewMasterClassPlay;

    private View viewRlTitle;

    private View viewMasterDescription;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is absent from the layout, with this description in
      // the message. Every view listed here must therefore exist in the inflated layout.
      view = finder.findRequiredView(source, R.id.master_class_back, "field 'masterClassBack' and method 'onClick'");
      target.masterClassBack = finder.castView(view, R.id.master_class_back, "field 'masterClassBack'");
      viewMasterClassBack = view;
      // ButterKnife's debouncing listener ignores a click that arrives right after another one.
      // doClick passes the clicked view on so that onClick can switch on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.master_class_share, "field 'masterClassShare' and method 'onClick'");
      target.masterClassShare = finder.castView(view, R.id.master_class_share, "field 'masterClassShare'");
      viewMasterClassShare = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.master_class_image, "field 'masterClassImage' and method 'onClick'");
      target.masterClassImage = finder.castView(view, R.id.master_class_image, "field 'masterClassImage'");
      viewMasterClassImage = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.master_class_play, "field 'masterClassPlay' and method 'onClick'");
      target.masterClassPlay = finder.castView(view, R.id.master_class_play, "field 'masterClassPlay'");
      viewMasterClassPlay = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views without a click handler are found and cast to the given class in one call.
      target.masterClassTitle = finder.findRequiredViewAsType(source, R.id.master_class_title, "field 'masterClassTitle'", TextView.class);
      target.masterClassIvLine = finder.findRequiredViewAsType(source, R.id.master_class_iv_line, "field 'masterClassIvLine'", ImageView.class);
      target.masterClassChaptername = finder.findRequiredViewAsType(source, R.id.master_class_chaptername, "field 'masterClassChaptername'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle' and method 'onClick'");
      target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
      viewRlTitle = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
      target.masterClassLv = finder.findRequiredViewAsType(source, R.id.master_class_lv, "field 'masterClassLv'", RecyclerView.class);
      // Clicks on the description view go to onClick in the same way as the other five.
      view = finder.findRequiredView(source, R.id.master_class_master_description, "field 'masterClassMasterDescription' and method 'onClick'");
      target.masterClassMasterDescription = finder.castView(view, R.id.master_class_master_description, "field 'masterClassMasterDescription'");
      viewMasterDescription = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The player bound here is the one the activity pauses in onPause and releases in onDestroy.
      // The scroll view is the one the description's touch listener blocks from intercepting
      // touches.
      target.studyVideoplayer = finder.findRequiredViewAsType(source, R.id.study_videoplayer, "field 'studyVideoplayer'", MNViderPlayer.class);
      target.masterClassScrollView = finder.findRequiredViewAsType(source, R.id.master_class_recyclerViewWrapper, "field 'masterClassScrollView'", ScrollView.class);
      target.besidesVideoAll = finder.findRequiredViewAsType(source, R.id.besides_video_all, "field 'besidesVideoAll'", RelativeLayout.class);
      target.viewTitle = finder.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After a first unbind() the target is null, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The target's fields are cleared first. Listener removal then goes through the views this
      // unbinder stored, because the target's own fields are already null.
      target.masterClassBack = null;
      target.masterClassShare = null;
      target.masterClassImage = null;
      target.masterClassPlay = null;
      target.masterClassTitle = null;
      target.masterClassIvLine = null;
      target.masterClassChaptername = null;
      target.rlTitle = null;
      target.mTvTitle = null;
      target.masterClassLv = null;
      target.masterClassMasterDescription = null;
      target.studyVideoplayer = null;
      target.masterClassScrollView = null;
      target.besidesVideoAll = null;
      target.viewTitle = null;

      viewMasterClassBack.setOnClickListener(null);
      viewMasterClassBack = null;
      viewMasterClassShare.setOnClickListener(null);
      viewMasterClassShare = null;
      viewMasterClassImage.setOnClickListener(null);
      viewMasterClassImage = null;
      viewMasterClassPlay.setOnClickListener(null);
      viewMasterClassPlay = null;
      viewRlTitle.setOnClickListener(null);
      viewRlTitle = null;
      viewMasterDescription.setOnClickListener(null);
      viewMasterDescription = null;

      // Clearing the target marks this unbinder as used and drops its reference to the activity.
      this.target = null;
    }
  }
}
