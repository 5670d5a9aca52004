/*
 * Lazily builds and caches two Retrofit proxies of ApiService: the default one uses the
 * configurable root with HeaderInterceptor, and the OCR one uses a fixed host with no interceptor.
 */
package com.torvovio.emotiontv.api;

import com.brisara.basic.network.RxRetrofit;

public class Api {
    private static ApiService defaultService;
    private static ApiService ocrService;

    public static ApiService getDefaultService() {
        if (defaultService == null) {
            // When the system property emotiontv.base_url is set, it replaces Constant.BASE_URL as
            // the root.
            defaultService = RxRetrofit.getRetrofit(
                    System.getProperty("emotiontv.base_url", Constant.BASE_URL),
                    new HeaderInterceptor()).create(ApiService.class);
        }
        return defaultService;
    }

    public static ApiService getOcrService() {
        if (ocrService == null) {
            ocrService = RxRetrofit.getRetrofit("https://ocr.example/").create(ApiService.class);
        }
        return ocrService;
    }
}
