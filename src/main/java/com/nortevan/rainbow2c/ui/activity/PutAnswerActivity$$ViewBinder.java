/*
 * Wires PutAnswerActivity's views for ButterKnife. bind creates an InnerUnbinder, and its
 * constructor looks up each required view by resource id, stores it in the activity's fields, and
 * attaches debounced click listeners that forward to the activity's onClick, cancel and back
 * methods. The unbinder keeps its own references to the five clicked views so that unbind can
 * remove their listeners. unbind then nulls the activity fields and its own target, so a second
 * unbind call throws.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.view.MyVideoView;

public class PutAnswerActivity$$ViewBinder<T extends com.nortevan.rainbow2c.ui.activity.PutAnswerActivity>
    implements ViewBinder<T> {
  /**
   * The activity is passed as both target and source. Every lookup happens at once in the
   * InnerUnbinder constructor, so a layout that lacks any of these ids fails when bind is called
   * rather than later.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.nortevan.rainbow2c.ui.activity.PutAnswerActivity>
      implements Unbinder {
    protected T target;

    /**
     * These five fields hold the views that received click listeners, including three (cancel,
     * back, create) that have no activity field. They exist only so that unbind can clear those
     * listeners.
     */
    private View selectImgView;

    private View voideImgView;

    private View cancelView;

    private View ivBackView;

    private View createBtnView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
      target.audioImg = finder.findRequiredViewAsType(source, R.id.audio_img, "field 'audioImg'", TextView.class);
      target.audioImg3 = finder.findRequiredViewAsType(source, R.id.audio_img3, "field 'audioImg3'", ImageView.class);
      target.mAudioTime = finder.findRequiredViewAsType(source, R.id.audio_time, "field 'mAudioTime'", TextView.class);
      target.audioall = finder.findRequiredViewAsType(source, R.id.audio_all, "field 'audioall'", RelativeLayout.class);
      target.etQuestionContent = finder.findRequiredViewAsType(source, R.id.et_question_content, "field 'etQuestionContent'", EditText.class);
      target.etNumber = finder.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", TextView.class);
      // select_img is both a bound field and a click source. It is found once, cast into the
      // field, remembered for unbind, and then given its listener.
      view = finder.findRequiredView(source, R.id.select_img, "field 'selectImg' and method 'onClick'");
      target.selectImg = finder.castView(view, R.id.select_img, "field 'selectImg'");
      selectImgView = view;
      // DebouncingOnClickListener ignores repeated clicks until the first one has been handled, so
      // a rapid double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.voide = finder.findRequiredViewAsType(source, R.id.voide, "field 'voide'", RelativeLayout.class);
      target.mVoideTime = finder.findRequiredViewAsType(source, R.id.voide_time, "field 'mVoideTime'", TextView.class);
      view = finder.findRequiredView(source, R.id.voide_img, "field 'voideImg' and method 'onClick'");
      target.voideImg = finder.castView(view, R.id.voide_img, "field 'voideImg'");
      voideImgView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.videoView = finder.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", MyVideoView.class);
      target.btRecorder = finder.findRequiredViewAsType(source, R.id.bt_recorder, "field 'btRecorder'", Button.class);
      target.btPlay = finder.findRequiredViewAsType(source, R.id.bt_play, "field 'btPlay'", ImageButton.class);
      // cancel, iv_back and create_btn have no activity field. Only their listeners are installed,
      // and the views are kept so unbind can remove them.
      view = finder.findRequiredView(source, R.id.cancel, "method 'cancel'");
      cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.cancel();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
      ivBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
      // create_btn routes to the shared onClick, which tells its three sources apart by view id.
      view = finder.findRequiredView(source, R.id.create_btn, "method 'onClick'");
      createBtnView = view;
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
      // target is nulled at the end of the first unbind, so this check is what rejects a second
      // call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRecyclerView = null;
      target.audioImg = null;
      target.audioImg3 = null;
      target.mAudioTime = null;
      target.audioall = null;
      target.etQuestionContent = null;
      target.etNumber = null;
      target.selectImg = null;
      target.voide = null;
      target.mVoideTime = null;
      target.voideImg = null;
      target.videoView = null;
      target.btRecorder = null;
      target.btPlay = null;

      // Listeners are removed before the references are dropped, because each anonymous listener
      // captures target and would otherwise stay attached to its view.
      selectImgView.setOnClickListener(null);
      selectImgView = null;
      voideImgView.setOnClickListener(null);
      voideImgView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      createBtnView.setOnClickListener(null);
      createBtnView = null;

      this.target = null;
    }
  }
}
