/*
 * Binds the views of a MyVideoDetailsItem row to its fields and sends taps on the play view to the
 * item's onClick, then undoes both on unbind. bind hands off to InnerUnbinder, whose constructor
 * does every lookup against the given source. Its unbind nulls the same fields and removes the
 * listener. After unbind the target is null, so a second unbind throws.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

public class MyVideoDetailsItem$$ViewBinder<T extends MyVideoDetailsItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the only references needed to undo the binding. The target is nulled last so the
   * already-cleared check in unbind works.
   */
  protected static class InnerUnbinder<T extends MyVideoDetailsItem> implements Unbinder {
    protected T target;

    private View itemVideoPlayView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup throws an exception naming the quoted field when the id is absent or
      // the view has the wrong type, so a layout missing any of these ids cannot bind.
      target.ivVideoThumbnail = finder.findRequiredViewAsType(source, R.id.iv_video_thumbnail, "field 'ivVideoThumbnail'", ImageView.class);
      target.itemVideoTimeDuration = finder.findRequiredViewAsType(source, R.id.item_video_time_duration, "field 'itemVideoTimeDuration'", TextView.class);
      View view;
      // The play view is kept as a plain View as well as cast into the field, because unbind must
      // still reach it to detach its listener after the field is nulled.
      view = finder.findRequiredView(source, R.id.item_video_play, "field 'itemVideoPlay' and method 'onClick'");
      target.itemVideoPlay = finder.castView(view, R.id.item_video_play, "field 'itemVideoPlay'");
      itemVideoPlayView = view;
      // The debouncing listener ignores further taps until the main thread has run again after a
      // handled one, so a quick double tap calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
      target.itemVideoName = finder.findRequiredViewAsType(source, R.id.item_video_name, "field 'itemVideoName'", TextView.class);
      target.itemVideoLabel = finder.findRequiredViewAsType(source, R.id.item_video_label, "field 'itemVideoLabel'", TextView.class);
      target.videoCreationTime = finder.findRequiredViewAsType(source, R.id.video_creation_time, "field 'videoCreationTime'", TextView.class);
      target.videoWatchNumber = finder.findRequiredViewAsType(source, R.id.video_watch_number, "field 'videoWatchNumber'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeat call fails here instead of touching
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivVideoThumbnail = null;
      target.itemVideoTimeDuration = null;
      target.itemVideoPlay = null;
      target.itemVideoName = null;
      target.itemVideoLabel = null;
      target.videoCreationTime = null;
      target.videoWatchNumber = null;

      // Removing the listener drops the anonymous class's hold on the target, so the item is no
      // longer reachable from the view.
      itemVideoPlayView.setOnClickListener(null);
      itemVideoPlayView = null;

      this.target = null;
    }
  }
}
