/*
 * Wires MasterLivesActivity's views and click handlers for ButterKnife. bind hands off to
 * InnerUnbinder, whose constructor looks up each annotated view in the source and assigns it to
 * the matching field on the target. It also attaches debounced click listeners to the back and
 * share buttons, and both listeners call target.onClick. The unbinder keeps those two views so
 * unbind can detach their listeners before it nulls the target's fields and its own reference, so
 * unbind may be called only once.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class MasterLivesActivity$$ViewBinder<T extends MasterLivesActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder holds the target; calling its unbind is what releases the target's
    // view references.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MasterLivesActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener set in the constructor; the share view
     * below is kept for the same reason.
     */
    private View masterLiveBackView;

    private View masterLiveShareView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType throws if the id is absent from source or the view is not of the
      // given type, so a layout missing any of these ids fails at bind time instead of leaving a
      // null field.
      target.vLivePreview = finder.findRequiredViewAsType(source, R.id.iv_live_preview, "field 'vLivePreview'", ImageView.class);
      // Back and share are fetched as plain views first because each needs both a field assignment
      // and a click listener; the description string names both for the error message.
      view = finder.findRequiredView(source, R.id.master_live_back, "field 'vMasterLiveBack' and method 'onClick'");
      target.vMasterLiveBack = finder.castView(view, R.id.master_live_back, "field 'vMasterLiveBack'");
      masterLiveBackView = view;
      // DebouncingOnClickListener ignores taps that arrive too soon after a previous debounced
      // tap, so a quick double tap does not call onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.master_live_share, "field 'vMasterLiveShare' and method 'onClick'");
      target.vMasterLiveShare = finder.castView(view, R.id.master_live_share, "field 'vMasterLiveShare'");
      masterLiveShareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.vRbKnowledge = finder.findRequiredViewAsType(source, R.id.rb_konwledge, "field 'vRbKnowledge'", RadioButton.class);
      target.vRbReview = finder.findRequiredViewAsType(source, R.id.rb_review, "field 'vRbReview'", RadioButton.class);
      target.vRbMasterIntro = finder.findRequiredViewAsType(source, R.id.rb_master_intro, "field 'vRbMasterIntro'", RadioButton.class);
      target.vRgLiveTabs = finder.findRequiredViewAsType(source, R.id.rg_live_tabs, "field 'vRgLiveTabs'", RadioGroup.class);
      target.vMasterAvatar = finder.findRequiredViewAsType(source, R.id.iv_master_avatar, "field 'vMasterAvatar'", ImageView.class);
      target.vTeacherName = finder.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'vTeacherName'", TextView.class);
      target.vTeacherTitle = finder.findRequiredViewAsType(source, R.id.tv_teacher_title, "field 'vTeacherTitle'", TextView.class);
      target.vCourseTitle = finder.findRequiredViewAsType(source, R.id.tv_course_title, "field 'vCourseTitle'", TextView.class);
      target.vCoursePrice = finder.findRequiredViewAsType(source, R.id.tv_course_price, "field 'vCoursePrice'", TextView.class);
      target.vContentPager = finder.findRequiredViewAsType(source, R.id.vp_master_course, "field 'vContentPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
      // target is cleared at the end of unbind, so a second call lands here and throws.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target.vLivePreview = null;
      this.target.vMasterLiveBack = null;
      this.target.vMasterLiveShare = null;
      this.target.vRbKnowledge = null;
      this.target.vRbReview = null;
      this.target.vRbMasterIntro = null;
      this.target.vRgLiveTabs = null;
      this.target.vMasterAvatar = null;
      this.target.vTeacherName = null;
      this.target.vTeacherTitle = null;
      this.target.vCourseTitle = null;
      this.target.vCoursePrice = null;
      this.target.vContentPager = null;

      // Listeners are detached before the references are dropped so the views no longer hold the
      // anonymous listeners, which capture target.
      masterLiveBackView.setOnClickListener(null);
      masterLiveBackView = null;

      masterLiveShareView.setOnClickListener(null);
      masterLiveShareView = null;


      this.target = null;
    }
  }
}
