/*
 * Attaches the activity's layout views to its fields through ButterKnife's Finder, wires two click
 * listeners, and undoes both on unbind. bind creates an InnerUnbinder whose constructor does every
 * lookup. The returned Unbinder keeps the target and the two clickable views so that unbind can
 * null the fields and detach the listeners. It works once only: unbind clears target at its end,
 * so a second call throws.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.view.CustomRoundView;
import com.nortevan.rainbow2c.view.HorizontalListView;
import com.nortevan.rainbow2c.view.RbVideoView;
import com.nortevan.rainbow2c.view.RbVideoViewAuto;

/**
 * The library calls this. All the work happens in the InnerUnbinder constructor, so the returned
 * object already holds everything unbind needs.
 */
public class VideoPlayActivtiy$$ViewBinder<T extends VideoPlayActivtiy> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target plus the two views that received listeners; unbind uses these
   * references to release them.
   */
  protected static class InnerUnbinder<T extends VideoPlayActivtiy> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the pause click listener.
     */
    private View livePauseView;

    private View videoCloseView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup is required: a missing id in source makes the Finder throw, and the quoted
      // text names the field in that error message.
      target.mnViderPlayer = finder.findRequiredViewAsType(source, R.id.video_view, "field 'mnViderPlayer'", RbVideoView.class);
      target.autoView = finder.findRequiredViewAsType(source, R.id.auto_view, "field 'autoView'", RbVideoViewAuto.class);
      // mLiveBackgroud is a plain View, so no type cast is checked for it.
      target.mLiveBackgroud = finder.findRequiredView(source, R.id.live_backgroud, "field 'mLiveBackgroud'");
      target.videoController = finder.findRequiredViewAsType(source, R.id.video_controller, "field 'videoController'", FrameLayout.class);
      target.liveName = finder.findRequiredViewAsType(source, R.id.live_name, "field 'liveName'", TextView.class);
      target.tvAudiences = finder.findRequiredViewAsType(source, R.id.tv_audiences, "field 'tvAudiences'", TextView.class);
      target.liveAvatar = finder.findRequiredViewAsType(source, R.id.live_avatar, "field 'liveAvatar'", CustomRoundView.class);
      target.hlvaudience = finder.findRequiredViewAsType(source, R.id.hlvaudience, "field 'hlvaudience'", HorizontalListView.class);
      target.lvmessage = finder.findRequiredViewAsType(source, R.id.listmessage, "field 'lvmessage'", RecyclerView.class);
      target.startTime = finder.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", SeekBar.class);
      target.endTime = finder.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
      target.liveStatus = finder.findRequiredViewAsType(source, R.id.live_status, "field 'liveStatus'", TextView.class);
      // live_pause backs both a field and a click method, so it is found once as a plain View and
      // then cast, and the same instance receives the listener.
      view = finder.findRequiredView(source, R.id.live_pause, "field 'livePause' and method 'doPause'");
      target.livePause = finder.castView(view, R.id.live_pause, "field 'livePause'");
      livePauseView = view;
      // DebouncingOnClickListener ignores further taps until the current click has been handled,
      // so a fast double tap reaches doPause once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.doPause();
        }
      });
      target.liveShare = finder.findRequiredViewAsType(source, R.id.video_share, "field 'liveShare'", ImageView.class);
      target.topLayout = finder.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
      // video_close has only a method binding, so no field is assigned; the view is kept only for
      // unbind.
      view = finder.findRequiredView(source, R.id.video_close, "method 'close'");
      videoCloseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.close();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails fast here instead of touching a binding that is already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every field releases the activity's views; code that reads these fields after
      // unbind sees null.
      target.mnViderPlayer = null;
      target.autoView = null;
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
      target.liveStatus = null;
      target.livePause = null;
      target.liveShare = null;
      target.topLayout = null;

      // The listeners are detached before the references are dropped because the anonymous
      // listeners capture target.
      livePauseView.setOnClickListener(null);
      livePauseView = null;
      videoCloseView.setOnClickListener(null);
      videoCloseView = null;

      // Clearing target last marks this unbinder as spent.
      this.target = null;
    }
  }
}
