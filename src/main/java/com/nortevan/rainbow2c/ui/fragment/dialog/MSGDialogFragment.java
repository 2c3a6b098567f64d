package com.nortevan.rainbow2c.ui.fragment.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;

public class MSGDialogFragment extends DialogFragment {

    boolean isReservation;

    /**
     * onCreateDialog reads this flag, so set it before the dialog is shown. The default false
     * shows the cancellation text. It is kept in the arguments too, so a fragment recreated after
     * a rotation reads it back.
     */
    public void setReservation(boolean isReservation){
        this.isReservation = isReservation;
        Bundle args = new Bundle();
        args.putBoolean("isReservation", isReservation);
        setArguments(args);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size is applied on each resume from dimens, once the dialog window exists.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setLayout((int)getResources().getDimension(R.dimen.msg_dialog_width), (int)getResources().getDimension(R.dimen.msg_dialog_height));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_message, null);

        View close = view.findViewById(R.id.iv_close);

        TextView msg = (TextView) view.findViewById(R.id.tv_msg_text);

        if (getArguments() != null)
            isReservation = getArguments().getBoolean("isReservation");
        if (isReservation)
            msg.setText("您已预约成功！");
        else
            msg.setText("您已取消预约！");

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog.setContentView(view);

        return dialog;
    }

}
