/*
 * Base activity that wraps each screen's layout in a LoadingLayout and links it to the network
 * layer through BaseView. onCreate builds the wrapper, sets the tag and status bar, optionally
 * registers with EventBus, then calls the subclass's onCreatee and getNetData in that order.
 * RxObserver drives the loading and error states through onStartLoading and onEndLoading, and
 * onDestroy disposes every request registered under this activity's tag. Umeng analytics is
 * reported from onResume and onPause.
 */
package com.brisara.basic.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.brisara.basic.network.RxManager;
import com.brisara.basic.view.LoadingLayout;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {


    protected String TAG;
    /**
     * Loading-type codes passed to RxObserver; any other value shows no loading UI at start and
     * only dismisses at the end.
     */
    protected static final int DIALOG_LOADING = 0;
    protected static final int LAYOUT_LOADING = -100;
    protected Context mContext;
    protected LoadingLayout mloadingLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The content is inflated without a parent because it is added to the LoadingLayout right
        // after.
        View contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        // Tapping the loading layout, presumably its error state, repeats the request by calling
        // getNetData again.
        mloadingLayout = new LoadingLayout(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getNetData();
                    }
                });
        mloadingLayout.addView(contentView);
        setContentView(mloadingLayout);
        // The tag is class-based, so every instance of the same activity class shares one
        // RxManager group, and destroying one instance disposes the others' requests too.
        TAG = this.getPackageName() + "." + this.getClass().getSimpleName();
        mContext = this;
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // The isRegistered check keeps a second register call from throwing if the activity is
        // already registered.
        if (onNeedEventbus()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        // onCreatee runs before getNetData so views set up by the subclass exist when the first
        // request and its loading UI start.
        onCreatee(savedInstanceState);
        getNetData();
    }

    protected abstract void onCreatee(@Nullable Bundle savedInstanceState);

    protected abstract void getNetData();

    abstract protected int getLayoutId();

    protected boolean onNeedEventbus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the requests here stops late responses from calling back into a destroyed
        // activity.
        RxManager.getInstance().clear(TAG);
        if (onNeedEventbus())
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStartLoading(int loadingType) {
        if (loadingType == BaseActivity.DIALOG_LOADING) {
            showDialogLoading();
        } else if (loadingType == BaseActivity.LAYOUT_LOADING) {
            showLayoutLoading();
        }
    }

    @Override
    public void onEndLoading(int loadingType, String error) {
        // Only layout loading shows the error in place; for example, DIALOG_LOADING with "网络连接失败！"
        // just dismisses, leaving the toast from RxObserver as the only notice.
        if (loadingType == BaseActivity.LAYOUT_LOADING && !TextUtils.isEmpty(error)) {
            setLayoutError(error);
        } else
            dismissLoading();
    }

    protected int getResColor(int res) {
        // Context.getColor exists from API 23; older versions use the Resources overload.
        if (Build.VERSION.SDK_INT >= 23) {
            return getColor(res);
        } else
            return getResources().getColor(res);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public String getNetTag() {
        return TAG;
    }

    public void showDialogLoading() {
        mloadingLayout.showDialogLoading();
    }

    public void showLayoutLoading() {
        mloadingLayout.showLayoutLoading();
    }

    /**
     * 取消加载中界面
     */
    public void dismissLoading() {
        mloadingLayout.dismissLoading();
    }

    public void setLayoutError(String error) {
        mloadingLayout.setLayoutError(error);
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's window token hides the keyboard whichever view currently holds
            // focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
