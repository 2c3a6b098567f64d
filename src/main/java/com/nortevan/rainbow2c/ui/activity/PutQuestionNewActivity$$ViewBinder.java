/*
 * Connects PutQuestionNewActivity to its layout. bind creates an InnerUnbinder whose constructor
 * looks up each view by resource id, stores it in the activity's field and attaches debounced
 * click listeners that call the activity's onClick, cancel or back. The unbinder keeps its own
 * references to the six views that have listeners so that unbind can detach them; unbind then
 * nulls every bound field and finally its target. unbind succeeds only once: afterwards target is
 * null and a second call throws IllegalStateException.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.view.MyVideoView;

public class PutQuestionNewActivity$$ViewBinder<T extends PutQuestionNewActivity> implements ViewBinder<T> {
  /**
   * Each call builds a fresh InnerUnbinder, so every lookup and listener assignment happens inside
   * its constructor, and the returned Unbinder is the only handle for undoing them.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Owns the target reference and the clickable views between bind and unbind; the generic bound
   * lets it write the activity's package-private view fields directly.
   */
  protected static class InnerUnbinder<T extends PutQuestionNewActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listeners later; the activity's own field for the same
     * view is cleared separately.
     */
    private View tvSelectMasterView;
    private View selectImgView;
    private View voideImgView;
    private View cancelView;
    private View backView;
    private View createBtnView;

    /**
     * Every lookup is a required one, so Finder fails here if an id is absent from source; the
     * quoted description names the field or method in that failure.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
      target.etQuestionContent = finder.findRequiredViewAsType(source, R.id.et_question_content, "field 'etQuestionContent'", EditText.class);
      target.etNumber = finder.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", TextView.class);
      target.masterName = finder.findRequiredViewAsType(source, R.id.master_name, "field 'masterName'", TextView.class);
      target.masterTitle = finder.findRequiredViewAsType(source, R.id.master_title, "field 'masterTitle'", TextView.class);
      target.etMoney = finder.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
      // A view that is both a field and a click target is found once as a plain View and then
      // cast, so the field and the listener refer to the same instance.
      view = finder.findRequiredView(source, R.id.tv_select_master, "field 'tvSelectMaster' and method 'onClick'");
      target.tvSelectMaster = finder.castView(view, R.id.tv_select_master, "field 'tvSelectMaster'");
      tvSelectMasterView = view;
      // The debouncing listener turns rapid repeated taps into one call; all three of onClick,
      // cancel and back receive clicks only through these wrappers.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.select_img, "field 'selectImg' and method 'onClick'");
      target.selectImg = finder.castView(view, R.id.select_img, "field 'selectImg'");
      selectImgView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.voide = finder.findRequiredViewAsType(source, R.id.voide, "field 'voide'", RelativeLayout.class);
      target.mVoideTime = finder.findRequiredViewAsType(source, R.id.voide_time, "field 'mVoideTime'", TextView.class);
      view = finder.findRequiredView(source, R.id.voide_img, "field 'voideImg' and method 'onClick'");
      target.voideImg = finder.castView(view, R.id.voide_img, "field 'voideImg'");
      voideImgView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.btRecorder = finder.findRequiredViewAsType(source, R.id.bt_recorder, "field 'btRecorder'", Button.class);
      target.btPlay = finder.findRequiredViewAsType(source, R.id.bt_play, "field 'btPlay'", ImageButton.class);
      target.audioImg = finder.findRequiredViewAsType(source, R.id.audio_img, "field 'audioImg'", TextView.class);
      target.mAudioTime = finder.findRequiredViewAsType(source, R.id.audio_time, "field 'mAudioTime'", TextView.class);
      target.audioImg3 = finder.findRequiredViewAsType(source, R.id.audio_img3, "field 'audioImg3'", ImageView.class);
      target.audioall = finder.findRequiredViewAsType(source, R.id.audio_all, "field 'audioall'", RelativeLayout.class);
      target.videoView = finder.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", MyVideoView.class);
      target.linear = finder.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
      target.mSelectMaster = finder.findRequiredViewAsType(source, R.id.select_master, "field 'mSelectMaster'", FrameLayout.class);
      target.newRl = finder.findRequiredViewAsType(source, R.id.new_rl, "field 'newRl'", RelativeLayout.class);
      // cancel, iv_back and create_btn have no field in the activity, so only the local reference
      // is stored for unbind.
      view = finder.findRequiredView(source, R.id.cancel, "method 'cancel'");
      cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.cancel();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
      // create_btn shares onClick with three other views; the activity tells them apart by view
      // id.
      view = finder.findRequiredView(source, R.id.create_btn, "method 'onClick'");
      createBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, because the last step below clears it.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the fields drops the activity's references to the views once the bindings end.
      target.mRecyclerView = null;
      target.etQuestionContent = null;
      target.etNumber = null;
      target.masterName = null;
      target.masterTitle = null;
      target.etMoney = null;
      target.tvSelectMaster = null;
      target.selectImg = null;
      target.voide = null;
      target.mVoideTime = null;
      target.voideImg = null;
      target.btRecorder = null;
      target.btPlay = null;
      target.audioImg = null;
      target.mAudioTime = null;
      target.audioImg3 = null;
      target.audioall = null;
      target.videoView = null;
      target.linear = null;
      target.mSelectMaster = null;
      target.newRl = null;

      // Each listener is removed before the reference is dropped, because after that line unbind
      // could no longer reach the view.
      tvSelectMasterView.setOnClickListener(null);
      tvSelectMasterView = null;
      selectImgView.setOnClickListener(null);
      selectImgView = null;
      voideImgView.setOnClickListener(null);
      voideImgView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;
      backView.setOnClickListener(null);
      backView = null;
      createBtnView.setOnClickListener(null);
      createBtnView = null;

      // Done last so that a repeated unbind reaches the check at the top and throws.
      this.target = null;
    }
  }
}
