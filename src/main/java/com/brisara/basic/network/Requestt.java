package com.brisara.basic.network;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and delivers it on the main thread.
 */
public class Requestt {

    /**
     * Unwraps the data through RxFunction, so a failed HttpResult ends in ApiException.
     */
    public static <T> Observable<T> request(Observable<HttpResult<T>> observable) {
        return observable.map(new RxFunction<T>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Hands on the HttpResult itself, for callers that read isSuccess() and msg. The replies that
     * come here are raw HttpResults, so the Observable is raw too and takes any RxObserver of one.
     */
    public static Observable requestHttpResult(Observable<? extends HttpResult> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
