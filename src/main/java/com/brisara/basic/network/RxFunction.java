/*
 * Unwraps an HttpResult into its payload for use as an RxJava map step, so a failure code or a
 * missing payload travels down the stream as an ApiException. RxObserver.onError then receives
 * that exception and shows its message.
 */
package com.brisara.basic.network;

import io.reactivex.functions.Function;

public class RxFunction<T> implements Function<HttpResult<T>, T> {
    @Override
    public T apply(HttpResult<T> tHttpResult) throws Exception {
        if (!tHttpResult.isSuccess()) {
            throw new ApiException(tHttpResult.code, tHttpResult.msg);
        } else if (tHttpResult.data == null) {
            // A 200 response with null data still fails, because an RxJava 2 mapping function may
            // not return null.
            throw new ApiException(tHttpResult.code, "返回json中的data字段为null！");
        } else
            return tHttpResult.data;
    }
}
