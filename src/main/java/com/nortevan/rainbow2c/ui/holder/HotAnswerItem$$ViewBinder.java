/*
 * Connects a HotAnswerItem to its layout. The InnerUnbinder constructor looks up each view by id
 * through the Finder and stores it into the item's package-private field. It also gives the
 * answerer avatar and the onlookers button click listeners that forward to the item's onClick.
 * unbind reverses this by nulling those fields and detaching both listeners; it works once per
 * bind, and a second call throws.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.view.QaContentView;

public class HotAnswerItem$$ViewBinder<T extends HotAnswerItem> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call builds a fresh InnerUnbinder, so all lookups and listener wiring happen inside
        // that constructor.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends HotAnswerItem> implements Unbinder {
        protected T target;

        /**
         * Kept only so unbind can remove the click listener from the avatar view; the typed field
         * on the target is cleared separately.
         */
        private View answerAvatarView;

        private View btOnlookersView;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Required lookups throw when the id is absent from source; the quoted text names the
            // field in that error message.
            target.mQuestionerAvatar = finder.findRequiredViewAsType(source, R.id.questioner_avatar, "field 'mQuestionerAvatar'", ImageView.class);
            target.mQuestionerName = finder.findRequiredViewAsType(source, R.id.questioner_name, "field 'mQuestionerName'", TextView.class);
            target.mPrice = finder.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
            target.mTvQuestionContent = finder.findRequiredViewAsType(source, R.id.tv_question_content, "field 'mTvQuestionContent'", TextView.class);
            target.mTvAnswerContent = finder.findRequiredViewAsType(source, R.id.tv_answer_content, "field 'mTvAnswerContent'", TextView.class);
            // Fetched as a plain View first so the same object can be cast into the ImageView
            // field and also receive the click listener.
            view = finder.findRequiredView(source, R.id.answer_avatar, "field 'mAnswerAvatar' and method 'onClick'");
            target.mAnswerAvatar = finder.castView(view, R.id.answer_avatar, "field 'mAnswerAvatar'");
            answerAvatarView = view;
            // Debounced listener: rapid repeat taps forward a single click to
            // HotAnswerItem.onClick, which dispatches on the view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.mAnswerName = finder.findRequiredViewAsType(source, R.id.answer_name, "field 'mAnswerName'", TextView.class);
            target.mQuestionContent = finder.findRequiredViewAsType(source, R.id.question_content, "field 'mQuestionContent'", QaContentView.class);
            target.mAnswerContent = finder.findRequiredViewAsType(source, R.id.answer_content, "field 'mAnswerContent'", QaContentView.class);
            target.answerLookNumber = finder.findRequiredViewAsType(source, R.id.answer_lookNumber, "field 'answerLookNumber'", TextView.class);
            target.answerTitle = finder.findRequiredViewAsType(source, R.id.answer_title, "field 'answerTitle'", TextView.class);
            // Same two-step pattern as the avatar, so the button can be both cast into its field
            // and wired to onClick.
            view = finder.findRequiredView(source, R.id.bt_onlookers, "field 'btOnlookers' and method 'onClick'");
            target.btOnlookers = finder.castView(view, R.id.bt_onlookers, "field 'btOnlookers'");
            btOnlookersView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.qaAnswerLinearlayout = finder.findRequiredViewAsType(source, R.id.qa_answer_linearlayout, "field 'qaAnswerLinearlayout'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // The first unbind sets target to null at the end, so a second call throws here
            // instead of clearing fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mQuestionerAvatar = null;
            target.mQuestionerName = null;
            target.mPrice = null;
            target.mTvQuestionContent = null;
            target.mTvAnswerContent = null;
            target.mAnswerAvatar = null;
            target.mAnswerName = null;
            target.mQuestionContent = null;
            target.mAnswerContent = null;
            target.answerLookNumber = null;
            target.answerTitle = null;
            target.btOnlookers = null;
            target.qaAnswerLinearlayout = null;

            // Listeners are removed from the retained views so those views stop referencing the
            // anonymous listener, which captures target.
            answerAvatarView.setOnClickListener(null);
            answerAvatarView = null;
            btOnlookersView.setOnClickListener(null);
            btOnlookersView = null;

            this.target = null;
        }
    }
}
