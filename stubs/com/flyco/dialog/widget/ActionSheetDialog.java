// Stand-in for FlycoDialog's ActionSheetDialog (FlycoDialog is not served here): a list of items and a cancel
// entry; a tap on an item calls the listener with its index, cancel closes the sheet.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

public class ActionSheetDialog extends Dialog {
    private final ListView items;
    private final TextView cancel;
    private int itemTextColor;

    public ActionSheetDialog(Context context, String[] texts, View animateView) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        items = new ListView(context);
        items.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, texts) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                if (itemTextColor != 0) {
                    view.setTextColor(itemTextColor);
                }
                return view;
            }
        });
        cancel = new TextView(context);
        cancel.setOnClickListener(v -> dismiss());
        root.addView(items);
        root.addView(cancel);
        setContentView(root);
    }

    /**
     * The argument is ignored here; FlycoDialog's ActionSheetDialog shows or hides its title with
     * it.
     */
    public ActionSheetDialog isTitleShow(boolean show) {
        return this;
    }

    /**
     * The argument is ignored here; FlycoDialog rounds the sheet's corners with it.
     */
    public ActionSheetDialog cornerRadius(float radius) {
        return this;
    }

    public ActionSheetDialog layoutAnimation(LayoutAnimationController controller) {
        items.setLayoutAnimation(controller);
        return this;
    }

    public ActionSheetDialog lvBgColor(int color) {
        items.setBackgroundColor(color);
        return this;
    }

    public ActionSheetDialog itemTextColor(int color) {
        itemTextColor = color;
        return this;
    }

    public ActionSheetDialog cancelText(String text) {
        cancel.setText(text);
        return this;
    }

    public ActionSheetDialog cancelText(int color) {
        cancel.setTextColor(color);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        items.setOnItemClickListener(listener::onOperItemClick);
    }
}
