/*
 * Three feedback states share one FrameLayout: a modal progress dialog, a centered progress bar
 * and a full-size error text, each built once and then reused. showLayoutLoading hides the error,
 * and setLayoutError hides the progress and the dialog. dismissLoading hides all three. After any
 * of these calls, at most one in-layout overlay is visible.
 */
package com.brisara.basic.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brisara.basic.R;

/**
 * Wraps a page's content. The loading dialog, the in-layout progress and the error text are made
 * on first use; the two overlays are added after the content, so they sit on top of it.
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Kept from construction and given to the error text when that view is built; this class never
     * calls it itself.
     */
    private final View.OnClickListener mRetryListener;
    private Dialog mDialog;
    private ProgressBar mProgress;
    private TextView mError;

    public LoadingLayout(Context context, View.OnClickListener retryListener) {
        super(context);
        mRetryListener = retryListener;
    }

    public void showDialogLoading() {
        if (mDialog == null) {
            // Built with the layout's context, which has to be an activity for the dialog to show.
            mDialog = new Dialog(getContext());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(new ProgressBar(getContext()));
            // The transparent window background leaves only the spinner visible over the page.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Outside taps do not dismiss it, but the back key still can, since cancelable is left
            // at its default.
            mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.show();
    }

    public void showLayoutLoading() {
        if (mProgress == null) {
            mProgress = new ProgressBar(getContext());
            // Centered over the content; added once, then only shown or hidden.
            addView(mProgress, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (mError != null) {
            mError.setVisibility(GONE);
        }
        mProgress.setVisibility(VISIBLE);
    }

    /**
     * Covers the content with the error text; a tap on it calls the retry listener.
     */
    public void setLayoutError(String error) {
        if (mError == null) {
            mError = new TextView(getContext());
            mError.setGravity(Gravity.CENTER);
            // The opaque background hides the content under the message.
            mError.setBackgroundColor(getResources().getColor(R.color.page_bg));
            mError.setTextColor(getResources().getColor(R.color.text_gray));
            mError.setOnClickListener(mRetryListener);
            addView(mError, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mProgress != null) {
            mProgress.setVisibility(GONE);
        }
        // An error ends whichever loading form was in use, so the dialog is closed too.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mError.setText(error);
        mError.setVisibility(VISIBLE);
    }

    public void dismissLoading() {
        // The isShowing check skips a dialog that was never shown or is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mProgress != null) {
            mProgress.setVisibility(GONE);
        }
        if (mError != null) {
            mError.setVisibility(GONE);
        }
    }
}
