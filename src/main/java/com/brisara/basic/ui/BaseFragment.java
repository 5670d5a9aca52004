/*
 * Fragment counterpart of BaseActivity that wraps the fragment's layout in a LoadingLayout and
 * acts as a BaseView for RxObserver. The wrapper is built in onCreateView; onViewCreated then sets
 * the tag, optionally registers with EventBus, and calls onCreatee and getNetData in that order.
 * onDestroy disposes the requests under the tag, and page start and end are reported to Umeng from
 * onResume and onPause.
 */
package com.brisara.basic.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brisara.basic.network.RxManager;
import com.brisara.basic.view.LoadingLayout;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements BaseView {


    protected String TAG;
    protected static final int DIALOG_LOADING = 0;
    protected static final int LAYOUT_LOADING = -100;
    protected Context mContext;
    protected LoadingLayout mloadingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A tap on the loading layout calls getNetData again, as a retry.
        mloadingLayout = new LoadingLayout(getContext(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getNetData();
                    }
                });
        // Passing container with attach false gives the content its layout params without adding
        // it to the container, since it goes inside the LoadingLayout.
        View contentView = inflater.inflate(getLayoutId(), container, false);
        mloadingLayout.addView(contentView);
        return mloadingLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tag is set only after the view exists, so any request made before onViewCreated
        // would be registered under a null tag.
        TAG = getContext().getPackageName() + "." + this.getClass().getSimpleName();
        mContext = getContext();

        if (onNeedEventbus()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        // onCreatee runs before getNetData so the subclass's views are ready before the first
        // request starts loading.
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
    public void onDestroy() {
        super.onDestroy();
        // Disposing in onDestroy rather than onDestroyView keeps requests alive while only the
        // view is torn down.
        RxManager.getInstance().clear(TAG);
        if (onNeedEventbus())
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStartLoading(int loadingType) {
        // BaseActivity's constants are used here; they have the same values as this class's own.
        if (loadingType == BaseActivity.DIALOG_LOADING) {
            showDialogLoading();
        } else if (loadingType == BaseActivity.LAYOUT_LOADING) {
            showLayoutLoading();
        }
    }

    @Override
    public void onEndLoading(int loadingType, String error) {
        // An error is shown in place only for LAYOUT_LOADING with non-empty text; every other case
        // dismisses loading.
        if (loadingType == BaseActivity.LAYOUT_LOADING && !TextUtils.isEmpty(error)) {
            setLayoutError(error);
        } else
            dismissLoading();
    }

    @Override
    public String getNetTag() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The simple class name is the page name, so onPageStart and onPageEnd must use the same
        // name to pair up.
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面(类名为页面名称)
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName()); // 保证 onPageEnd 在onPause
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

}
