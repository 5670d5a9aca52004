package com.torvovio.emotiontv.api;

import com.brisara.basic.utils.SharePrefUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the stored token to every request of the default service as header "token".
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("token", SharePrefUtil.getString("token", ""))
                .build();
        return chain.proceed(request);
    }
}
