package com.brisara.basic.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog without title whose content is getLayoutId(), set in the constructor: subclasses find
 * their views right after super().
 */
public abstract class NDialog extends Dialog {

    public NDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();
}
