/*
 * Callbacks RxObserver uses to show and end loading and to group a screen's subscriptions under
 * one tag.
 */
package com.brisara.basic.ui;

public interface BaseView {
    void onStartLoading(int loadingType);

    void onEndLoading(int loadingType, String error);

    String getNetTag();

}
