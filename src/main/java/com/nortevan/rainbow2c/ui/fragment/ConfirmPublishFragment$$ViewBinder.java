/*
 * Connects a ConfirmPublishFragment's view fields to its inflated layout and sends five clickable
 * views to its single onClick method. bind hands the work to InnerUnbinder. Its constructor looks
 * up each view by id in source and assigns it to the target, and a required lookup fails at once
 * if the layout lacks that id. The five clickable views are also kept in private fields so that
 * unbind can remove their listeners after it clears the target's references. unbind may run only
 * once per binding.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class ConfirmPublishFragment$$ViewBinder<T extends ConfirmPublishFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The Unbinder returned here is the only handle that can later clear these bindings, so the
    // caller must keep it until the view is torn down.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the click views for one binding, so one fragment instance can be bound
   * and unbound without affecting another.
   */
  protected static class InnerUnbinder<T extends ConfirmPublishFragment> implements Unbinder {
    /**
     * Set to null at the end of unbind; a second unbind call sees null and throws.
     */
    protected T target;

    /**
     * These five mirror target fields but are private, so unbind can still detach listeners after
     * the target's own fields are nulled.
     */
    private View vShareWeixinView;
    private View vShareQuanView;
    private View vShareWeiboView;
    private View vShareEmailView;
    private View vPublishVideoView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Reused for each of the five clickable views: looked up once, cast into the target field,
      // saved, then given a listener.
      View view;
      // The quoted description is used only in the error raised when the id is missing from source
      // or the view has the wrong type.
      target.etVideoTitle = finder.findRequiredViewAsType(source, R.id.et_video_title, "field 'etVideoTitle'", EditText.class);
      target.tvSelectVideoTag = finder.findRequiredViewAsType(source, R.id.tv_select_video_tag, "field 'tvSelectVideoTag'", TextView.class);
      target.tvVideoTitle = finder.findRequiredViewAsType(source, R.id.video_title_text, "field 'tvVideoTitle'", TextView.class);
      target.etVideoTag = finder.findRequiredViewAsType(source, R.id.et_video_tag, "field 'etVideoTag'", EditText.class);
      target.vBannerContainer = finder.findRequiredViewAsType(source, R.id.v_banner_container, "field 'vBannerContainer'", LinearLayout.class);
      target.cbAllowQuestion = finder.findRequiredViewAsType(source, R.id.cb_allow_question, "field 'cbAllowQuestion'", CheckBox.class);
      target.etPrice = finder.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
      target.vPriceContainer = finder.findRequiredViewAsType(source, R.id.v_price_container, "field 'vPriceContainer'", LinearLayout.class);
      // A plain View lookup comes first because the same view needs both a typed field and a click
      // listener.
      view = finder.findRequiredView(source, R.id.v_share_weixin, "field 'vShareWeixin' and method 'onClick'");
      // castView converts to the field's declared type (TextView here, Button for vPublishVideo),
      // inferred from the assignment.
      target.vShareWeixin = finder.castView(view, R.id.v_share_weixin, "field 'vShareWeixin'");
      vShareWeixinView = view;
      // Each listener forwards to the same target.onClick, which tells the views apart by id; the
      // debouncing base drops rapid repeat clicks before doClick runs.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.v_share_quan, "field 'vShareQuan' and method 'onClick'");
      target.vShareQuan = finder.castView(view, R.id.v_share_quan, "field 'vShareQuan'");
      vShareQuanView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.v_share_weibo, "field 'vShareWeibo' and method 'onClick'");
      target.vShareWeibo = finder.castView(view, R.id.v_share_weibo, "field 'vShareWeibo'");
      vShareWeiboView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.v_share_email, "field 'vShareEmail' and method 'onClick'");
      target.vShareEmail = finder.castView(view, R.id.v_share_email, "field 'vShareEmail'");
      vShareEmailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.v_publish_video, "field 'vPublishVideo' and method 'onClick'");
      target.vPublishVideo = finder.castView(view, R.id.v_publish_video, "field 'vPublishVideo'");
      vPublishVideoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against unbinding twice or after a failed bind, since the saved views below would
      // already be null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing these lets the detached views be collected, because the fragment no longer points
      // at them.
      target.etVideoTitle = null;
      target.tvSelectVideoTag = null;
      target.tvVideoTitle = null;
      target.etVideoTag = null;
      target.vBannerContainer = null;
      target.cbAllowQuestion = null;
      target.etPrice = null;
      target.vPriceContainer = null;
      target.vShareWeixin = null;
      target.vShareQuan = null;
      target.vShareWeibo = null;
      target.vShareEmail = null;
      target.vPublishVideo = null;

      // The listeners are anonymous classes that capture target, so removing them breaks the
      // views' path back to the fragment.
      vShareWeixinView.setOnClickListener(null);
      vShareWeixinView = null;
      vShareQuanView.setOnClickListener(null);
      vShareQuanView = null;
      vShareWeiboView.setOnClickListener(null);
      vShareWeiboView = null;
      vShareEmailView.setOnClickListener(null);
      vShareEmailView = null;
      vPublishVideoView.setOnClickListener(null);
      vPublishVideoView = null;

      // Cleared last so the guard above trips on any later call.
      this.target = null;
    }
  }
}
