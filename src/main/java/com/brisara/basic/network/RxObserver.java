/*
 * Base RxJava observer that ties a request to a BaseView. It registers the subscription under the
 * view's tag and shows loading at subscribe time, hands each item to onSuccess, and ends loading
 * on completion or error. On error, it turns the throwable into a short user-facing text before
 * ending loading with it. With a null view, no registration, loading or error text happens.
 */
package com.brisara.basic.network;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.hjq.toast.ToastUtils;
import com.brisara.basic.enentbus.Event401;
import com.brisara.basic.ui.BaseView;
import com.brisara.basic.utils.MyLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.HttpException;

public abstract class RxObserver<T> implements Observer<T> {

    private BaseView mBaseView;
    /**
     * Stays 0, which matches DIALOG_LOADING, when the one-argument constructor is used.
     */
    private int mLoadingType;

    public RxObserver(BaseView baseView) {
        mBaseView = baseView;
    }

    public RxObserver(BaseView baseView, int loadingType) {
        this(baseView);
        mLoadingType = loadingType;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // Registering under getNetTag lets the owning screen dispose this request when it is
        // destroyed.
        if (mBaseView != null) {
            //订阅者是需要注册的Fragment,先将这个Fragment的订阅注册进去
            RxManager.getInstance().add(mBaseView.getNetTag(), d);
            //每次有新的请求，先开启加载效果
            mBaseView.onStartLoading(mLoadingType);
        }
    }

    @Override
    public final void onNext(T t) {
        // Any exception from onSuccess is caught and only logged, so a bad payload does not reach
        // onError or crash the stream.
        try {
            onSuccess(t);
        }catch (Exception e) {
            Log.e("hubert","network data changed.");
        }
    }

    @Override
    public void onComplete() {
        // A null error tells the view the request ended normally, so loading is dismissed.
        if(mBaseView != null) {
            mBaseView.onEndLoading(mLoadingType, null);
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (mBaseView != null) {
            String error;
            if (e instanceof ApiException) {
                error = ((ApiException) e).apiMessage;
            } else if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                // 401 and 403 both post Event401 so a subscriber elsewhere can react to the lost
                // login; any other code gives text such as "HTTP错误代码：404" for a 404.
                if (httpException.code() == 401 || httpException.code() == 403) {
                    error = "请重新登录";
                    EventBus.getDefault().post(new Event401(error));
                } else
                    error = "HTTP错误代码：" + httpException.code();
            } else if (e instanceof JsonParseException
                    || e instanceof JSONException) {

                error = "json解析错误！";
            } else if (e instanceof ConnectException
                    || e instanceof UnknownHostException) {
                error = "网络连接失败！";
            } else if (e instanceof SocketTimeoutException) {
                error = "网络连接超时!";
            } else {
                // Unrecognised errors fall back to the throwable's toString, which is shown to the
                // user as it is.
                error = e.toString();
            }
            // Loading ends before onErrorr, so an override of onErrorr sees the view already out
            // of its loading state.
            mBaseView.onEndLoading(mLoadingType, error);
            onErrorr(e, error);
        }
    }

    public abstract void onSuccess(T t);

    /**
     * Default error handling logs the error text and throwable and shows the text as a toast;
     * subclasses can override it to change this.
     */
    public void onErrorr(Throwable e, String error) {
        MyLog.d("RxObserver:error::" + error);
        MyLog.d("RxObserver:throwable::" + e.getMessage());
        MyLog.d("RxObserver:throwable::" + e.toString());
        ToastUtils.show(error);
    }

}
