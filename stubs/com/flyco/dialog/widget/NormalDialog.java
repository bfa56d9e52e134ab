// Stand-in for FlycoDialog's NormalDialog (FlycoDialog is not served here): a dialog with a content text and
// a row of buttons; each button calls the listener given for it in setOnBtnClickL.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    private final TextView content;
    private final LinearLayout buttons;

    public NormalDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new TextView(context);
        buttons = new LinearLayout(context);
        root.addView(content);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Ignored in this stub, which has no title view; in FlycoDialog false hides the title.
     */
    public NormalDialog isTitleShow(boolean show) {
        return this;
    }

    /**
     * Ignored here; FlycoDialog rounds the corners by this radius.
     */
    public NormalDialog cornerRadius(float radius) {
        return this;
    }

    /**
     * Ignored here; FlycoDialog sets the width as this share of the screen width.
     */
    public NormalDialog widthScale(float scale) {
        return this;
    }

    public NormalDialog content(String text) {
        content.setText(text);
        return this;
    }

    public NormalDialog contentTextColor(int color) {
        content.setTextColor(color);
        return this;
    }

    public NormalDialog contentGravity(int gravity) {
        content.setGravity(gravity);
        return this;
    }

    public NormalDialog btnText(String... texts) {
        buttons.removeAllViews();
        for (String text : texts) {
            Button button = new Button(getContext());
            button.setText(text);
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return this;
    }

    public NormalDialog btnTextColor(int... colors) {
        for (int i = 0; i < colors.length && i < buttons.getChildCount(); i++) {
            ((Button) buttons.getChildAt(i)).setTextColor(colors[i]);
        }
        return this;
    }

    public NormalDialog btnTextSize(float... sizes) {
        for (int i = 0; i < sizes.length && i < buttons.getChildCount(); i++) {
            ((Button) buttons.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sizes[i]);
        }
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        for (int i = 0; i < listeners.length && i < buttons.getChildCount(); i++) {
            OnBtnClickL listener = listeners[i];
            buttons.getChildAt(i).setOnClickListener(v -> listener.onBtnClick());
        }
    }
}
