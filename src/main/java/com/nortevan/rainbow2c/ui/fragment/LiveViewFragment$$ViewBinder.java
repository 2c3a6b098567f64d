/*
 * Butter Knife binder for LiveViewFragment. bind returns an InnerUnbinder whose constructor finds
 * each annotated view in the source, assigns it to the fragment's package-visible field, and wires
 * five views to handlers through debouncing click listeners. unbind undoes this: it nulls every
 * bound field, detaches those five listeners and drops the target, so a second unbind call throws.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.ui.dianzan.HeartLayout;
import com.nortevan.rainbow2c.view.CustomRoundView;
import com.nortevan.rainbow2c.view.HorizontalListView;
import com.nortevan.rainbow2c.view.RbVideoView;

public class LiveViewFragment$$ViewBinder<T extends LiveViewFragment> implements ViewBinder<T> {
  /**
   * The returned Unbinder is the only handle that can clear these bindings later.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveViewFragment> implements Unbinder {
    protected T target;

    /**
     * These five View fields keep the clickable views so unbind can remove their listeners,
     * including video_close and video_share, which have no field on the target.
     */
    private View liveAvatarView;

    private View videoLiwuView;

    private View livePauseView;

    private View videoCloseView;

    private View videoShareView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails if the id is missing from the layout or the view has another
      // type, and the quoted text names the field in that failure message.
      target._CameraSurface = finder.findRequiredViewAsType(source, R.id.live_surface, "field '_CameraSurface'", SurfaceView.class);
      target.mnViderPlayer = finder.findRequiredViewAsType(source, R.id.video_view, "field 'mnViderPlayer'", RbVideoView.class);
      target.mLiveBackgroud = finder.findRequiredView(source, R.id.live_backgroud, "field 'mLiveBackgroud'");
      target.videoController = finder.findRequiredViewAsType(source, R.id.video_controller, "field 'videoController'", FrameLayout.class);
      target.liveName = finder.findRequiredViewAsType(source, R.id.live_name, "field 'liveName'", TextView.class);
      target.tvAudiences = finder.findRequiredViewAsType(source, R.id.tv_audiences, "field 'tvAudiences'", TextView.class);
      // A view that fills a field and also has a click handler is looked up once as a plain View
      // and then cast, so the stored field and the view with the listener are the same instance.
      view = finder.findRequiredView(source, R.id.live_avatar, "field 'liveAvatar' and method 'clickLiveAvatar'");
      target.liveAvatar = finder.castView(view, R.id.live_avatar, "field 'liveAvatar'");
      liveAvatarView = view;
      // The debouncing listener ignores further clicks until the current one has been handled, so
      // a quick double tap calls clickLiveAvatar once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickLiveAvatar();
        }
      });
      target.hlvaudience = finder.findRequiredViewAsType(source, R.id.hlvaudience, "field 'hlvaudience'", HorizontalListView.class);
      target.lvmessage = finder.findRequiredViewAsType(source, R.id.listmessage, "field 'lvmessage'", RecyclerView.class);
      target.startTime = finder.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", SeekBar.class);
      target.endTime = finder.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
      target.videoChat = finder.findRequiredViewAsType(source, R.id.video_chat, "field 'videoChat'", ImageView.class);
      view = finder.findRequiredView(source, R.id.video_liwu, "field 'videoLiwu' and method 'show'");
      target.videoLiwu = finder.castView(view, R.id.video_liwu, "field 'videoLiwu'");
      videoLiwuView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.show();
        }
      });
      target.videoLike = finder.findRequiredViewAsType(source, R.id.video_like, "field 'videoLike'", ImageView.class);
      target.mHlAnim = finder.findRequiredViewAsType(source, R.id.like, "field 'mHlAnim'", HeartLayout.class);
      target.liveStatus = finder.findRequiredViewAsType(source, R.id.live_status, "field 'liveStatus'", TextView.class);
      // live_pause and video_share both call the same onClick(View), which switches on the view
      // id, so v must be passed through.
      view = finder.findRequiredView(source, R.id.live_pause, "field 'livePause' and method 'onClick'");
      target.livePause = finder.castView(view, R.id.live_pause, "field 'livePause'");
      livePauseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // video_close only has a handler and no target field, so only the local reference is kept.
      view = finder.findRequiredView(source, R.id.video_close, "method 'close'");
      videoCloseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.close();
        }
      });
      view = finder.findRequiredView(source, R.id.video_share, "method 'onClick'");
      videoShareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // target also serves as the bound flag: it is null after the first unbind, so a repeated
      // call fails at once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the fields lets the destroyed view hierarchy be collected while the fragment
      // object lives on.
      target._CameraSurface = null;
      target.mnViderPlayer = null;
      target.mLiveBackgroud = null;
      target.videoController = null;
      target.liveName = null;
      target.tvAudiences = null;
      target.liveAvatar = null;
      target.hlvaudience = null;
      target.lvmessage = null;
      target.startTime = null;
      target.progressBar = null;
      target.endTime = null;
      target.videoChat = null;
      target.videoLiwu = null;
      target.videoLike = null;
      target.mHlAnim = null;
      target.liveStatus = null;
      target.livePause = null;

      // The anonymous listeners captured target, so removing them stops the views from keeping the
      // fragment alive.
      liveAvatarView.setOnClickListener(null);
      liveAvatarView = null;
      videoLiwuView.setOnClickListener(null);
      videoLiwuView = null;
      livePauseView.setOnClickListener(null);
      livePauseView = null;
      videoCloseView.setOnClickListener(null);
      videoCloseView = null;
      videoShareView.setOnClickListener(null);
      videoShareView = null;

      this.target = null;
    }
  }
}
