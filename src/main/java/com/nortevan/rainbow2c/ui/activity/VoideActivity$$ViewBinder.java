/*
 * Attaches the activity's view fields and two click handlers, and later detaches them. bind
 * creates an InnerUnbinder whose constructor looks up each view by id in source, casts it, stores
 * it in the matching field of the target, and wires the pause and close buttons to doPause and
 * close. unbind reverses all of this. It can succeed only once per bind, because a second call
 * finds target cleared and throws.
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
 * Holds no state; each bind call returns a new InnerUnbinder with its own target and button
 * references.
 */
public class VoideActivity$$ViewBinder<T extends com.nortevan.rainbow2c.ui.activity.VoideActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		return new InnerUnbinder<>(target, finder, source);
	}

	/**
	 * Keeps the bound activity and the two clickable views so that unbind can remove the listeners
	 * it set.
	 */
	protected static class InnerUnbinder<T extends com.nortevan.rainbow2c.ui.activity.VoideActivity> implements Unbinder {
		protected T target;

		/**
		 * Kept only so unbind can remove the pause listener; the livePause field on target is
		 * cleared separately.
		 */
		private View livePauseView;

		private View videoCloseView;

		/**
		 * Every lookup is a required one: if the id is absent from source, the call fails, and the
		 * quoted description names the field or method in the error.
		 */
		protected InnerUnbinder(T target, Finder finder, Object source) {
			this.target = target;

			target.mnViderPlayer = finder.findRequiredViewAsType(source, R.id.video_view, "field 'mnViderPlayer'", RbVideoView.class);
			target.autoView = finder.findRequiredViewAsType(source, R.id.auto_view, "field 'autoView'", RbVideoViewAuto.class);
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
			// The pause view is looked up once as a plain View. It is then cast into the ImageView
			// field and given the click listener, so both uses share one lookup.
			View view = finder.findRequiredView(source, R.id.live_pause, "field 'livePause' and method 'doPause'");
			target.livePause = finder.castView(view, R.id.live_pause, "field 'livePause'");
			livePauseView = view;
			// The debouncing listener filters rapid repeat taps before it calls doPause on the
			// target.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					target.doPause();
				}
			});
			target.liveShare = finder.findRequiredViewAsType(source, R.id.video_share, "field 'liveShare'", ImageView.class);
			target.topLayout = finder.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
			// The close button has no field on target; it is looked up only to attach the listener
			// that calls close.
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
			// The null check turns a second unbind into an IllegalStateException instead of a
			// failure on the cleared views below.
			T target = this.target;
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

			// The listeners are also removed from the views, because the anonymous listeners hold
			// target and would keep the activity reachable from the view tree.
			livePauseView.setOnClickListener(null);
			livePauseView = null;
			videoCloseView.setOnClickListener(null);
			videoCloseView = null;

			// target is cleared last, which marks this binding as spent for the check at the top
			// of unbind.
			this.target = null;
		}
	}
}
