/*
 * Builds on NDialog, whose constructor has already inflated dialog_confirm, so this constructor
 * can find the title and buttons right after super(). The setters return this for chaining. They
 * can run before or after show(), since the click handlers read the listener fields only when
 * tapped.
 */
package com.brisara.basic.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.brisara.basic.R;

/**
 * Title with cancel and sure buttons. Each button dismisses the dialog, then calls its listener,
 * if one is set, with BUTTON_NEGATIVE or BUTTON_POSITIVE.
 */
public class ConfirmDialog extends NDialog {

    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNegativeListener;

    public ConfirmDialog(Context context, String title) {
        // Must come first: the views exist only once NDialog's constructor has set the content.
        super(context);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is gone before the listener runs, so a listener that shows another
                // dialog does not stack it over this one.
                dismiss();
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Read by NDialog's constructor during super(), before this class's fields are set, so it
        // returns a constant.
        return R.layout.dialog_confirm;
    }

    /**
     * Changes only the label; the button still reports BUTTON_NEGATIVE.
     */
    public ConfirmDialog setCancelText(String text) {
        ((TextView) findViewById(R.id.tv_cancel)).setText(text);
        return this;
    }

    public ConfirmDialog setSureText(String text) {
        ((TextView) findViewById(R.id.tv_sure)).setText(text);
        return this;
    }

    public ConfirmDialog setPositiveOnClickListener(DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
        return this;
    }

    public ConfirmDialog setNegativeOnClickListener(DialogInterface.OnClickListener listener) {
        mNegativeListener = listener;
        return this;
    }
}
