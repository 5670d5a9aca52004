package com.torvovio.emotiontv.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.List;

/**
 * Rolls two switchers through one list of texts, the top one an item ahead of the other. The
 * switchers' factories must make TextViews.
 */
public class ViewSwitcherAnimation {
    private static final int DURATION = 3000;

    private final ViewSwitcher viewSwitcher;
    private final ViewSwitcher viewSwitcherTop;
    private final List<String> list;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int index;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            index++;
            show(viewSwitcher, index, true);
            show(viewSwitcherTop, index + 1, true);
            handler.postDelayed(this, DURATION);
        }
    };

    public ViewSwitcherAnimation(ViewSwitcher viewSwitcher, ViewSwitcher viewSwitcherTop,
                                 List<String> list) {
        this.viewSwitcher = viewSwitcher;
        this.viewSwitcherTop = viewSwitcherTop;
        this.list = list;
    }

    /**
     * Shows the first item below and the second on top.
     */
    public void create() {
        if (list.isEmpty()) return;
        index = 0;
        show(viewSwitcher, 0, false);
        show(viewSwitcherTop, 1, false);
    }

    public void start() {
        if (list.isEmpty()) return;
        handler.removeCallbacks(task);
        handler.postDelayed(task, DURATION);
    }

    public void stop() {
        handler.removeCallbacks(task);
    }

    /**
     * With next, the text goes into the hidden view, which is then shown. The hidden view is found
     * by the shown one's index: getNextView() always gave the second child under Robolectric.
     */
    private void show(ViewSwitcher switcher, int position, boolean next) {
        String text = list.get(position % list.size());
        if (next) {
            ((TextView) switcher.getChildAt(1 - switcher.getDisplayedChild())).setText(text);
            switcher.showNext();
        } else {
            ((TextView) switcher.getCurrentView()).setText(text);
        }
    }
}
