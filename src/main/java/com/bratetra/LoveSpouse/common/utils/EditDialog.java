/*
 * The layout is set in the constructor, and both buttons report the field's text to one listener.
 * The public view fields let callers change the title, field and buttons directly.
 */
package com.bratetra.LoveSpouse.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetra.LoveSpouse.R;

/** A dialog with a title, an edit field and two buttons; each button hands the typed text to the listener and closes it. */
public class EditDialog extends Dialog {

    public TextView mTitleTv;
    public EditText mMsgEt;
    public Button mNegBtn;
    public Button mPosBtn;

    public interface OnPosNegClickListener {
        void posClickListener(String s);

        void negClickListener(String s);
    }

    public EditDialog(Context context) {
        super(context);
        // Must come before the findViewById calls, which search this layout.
        setContentView(R.layout.dialog_edit);
        mTitleTv = findViewById(R.id.title_tv);
        mMsgEt = findViewById(R.id.msg_et);
        mNegBtn = findViewById(R.id.neg_btn);
        mPosBtn = findViewById(R.id.pos_btn);
    }

    /**
     * Calling this again replaces the earlier listener. The text is read at click time, and a null
     * listener throws when a button is pressed.
     */
    public void setOnPosNegClickListener(OnPosNegClickListener listener) {
        mPosBtn.setOnClickListener(v -> {
            listener.posClickListener(mMsgEt.getText().toString());
            // The dialog is dismissed after the callback returns, so it is still open while the
            // listener runs.
            dismiss();
        });
        mNegBtn.setOnClickListener(v -> {
            listener.negClickListener(mMsgEt.getText().toString());
            dismiss();
        });
    }
}
