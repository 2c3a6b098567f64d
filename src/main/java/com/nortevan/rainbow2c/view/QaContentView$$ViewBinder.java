/*
 * Wires a QaContentView to the child views of its inflated layout and undoes that wiring later.
 * bind() hands all the work to InnerUnbinder, whose constructor looks up each view by id, casts it
 * into the matching field of the target, and attaches debounced click listeners to the voice label
 * and the video thumbnail, both forwarding to target.onClick. The unbinder keeps the target and
 * those two clickable views so that unbind() can null every field and detach the listeners, and it
 * may do so once per binding.
 */
package com.nortevan.rainbow2c.view;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;

@SuppressWarnings("all")
public class QaContentView$$ViewBinder<T extends com.nortevan.rainbow2c.view.QaContentView> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call builds its own unbinder, and all lookups happen eagerly in its constructor, so
        // the target is fully wired when bind() returns.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.nortevan.rainbow2c.view.QaContentView> implements Unbinder {
        protected T target;

        private View voiceTextView;
        private View videoPictureView;

        /**
         * Every findRequired call is a Butter Knife lookup that throws when the id is absent from
         * source, so the layout must contain all twelve ids; the quoted text only labels the field
         * in that error.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            target.mContentText = finder.findRequiredViewAsType(source, R.id.content_text, "field 'mContentText'", TextView.class);
            target.mContentPictures = finder.findRequiredViewAsType(source, R.id.content_pictures, "field 'mContentPictures'", GridLayout.class);
            target.mContentPicture = finder.findRequiredViewAsType(source, R.id.content_picture, "field 'mContentPicture'", ImageView.class);
            target.mContentVoiceAvatar = finder.findRequiredViewAsType(source, R.id.content_voice_avatar, "field 'mContentVoiceAvatar'", ImageView.class);
            View view;
            // Found as a plain View so one reference serves both the cast field and the listener;
            // it is kept in voiceTextView so unbind() can detach the listener.
            view = finder.findRequiredView(source, R.id.content_voice_text, "field 'mContentVoiceText' and method 'onClick'");
            target.mContentVoiceText = finder.castView(view, R.id.content_voice_text, "field 'mContentVoiceText'");
            voiceTextView = view;
            // Butter Knife's debouncing listener ignores a tap that arrives before the previous
            // click has been handled, so a quick double tap reaches onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.mAudioTime = finder.findRequiredViewAsType(source, R.id.audio_time, "field 'mAudioTime'", TextView.class);
            target.audioImg3 = finder.findRequiredViewAsType(source, R.id.audio_img3, "field 'audioImg3'", ImageView.class);
            target.mContentVoice = finder.findRequiredViewAsType(source, R.id.content_voice, "field 'mContentVoice'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.content_video_picture, "field 'mContentVideoPicture' and method 'onClick'");
            target.mContentVideoPicture = finder.castView(view, R.id.content_video_picture, "field 'mContentVideoPicture'");
            videoPictureView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.mContentVideoTime = finder.findRequiredViewAsType(source, R.id.content_video_time, "field 'mContentVideoTime'", TextView.class);
            target.mContentVideo = finder.findRequiredViewAsType(source, R.id.content_video, "field 'mContentVideo'", RelativeLayout.class);
            target.mContentVideoPlay = finder.findRequiredViewAsType(source, R.id.img_content_video_play, "field 'mContentVideoPlay'", ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind() finds target already null and throws, rather than clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mContentText = null;
            target.mContentPictures = null;
            target.mContentPicture = null;
            target.mContentVoiceAvatar = null;
            target.mContentVoiceText = null;
            target.mAudioTime = null;
            target.audioImg3 = null;
            target.mContentVoice = null;
            target.mContentVideoPicture = null;
            target.mContentVideoTime = null;
            target.mContentVideo = null;
            target.mContentVideoPlay = null;
            // The listeners sit on the saved views, not on target fields, so they are cleared
            // through voiceTextView and videoPictureView before those references are dropped.
            voiceTextView.setOnClickListener(null);
            voiceTextView = null;
            videoPictureView.setOnClickListener(null);
            videoPictureView = null;
            this.target = null;
        }
    }
}
