/*
 * Process-wide registry that groups RxJava subscriptions under a string tag, so a whole screen's
 * requests can be disposed together. RxObserver adds each new subscription under its view's net
 * tag, and BaseActivity and BaseFragment clear that tag in onDestroy. The map is plain shared
 * state that all callers of the single instance reach.
 */
package com.brisara.basic.network;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class RxManager {


    private static RxManager rxManager;

    /**
     * One CompositeDisposable per tag, created on the first add for that tag and dropped again by
     * clear.
     */
    private Map<String, CompositeDisposable> map = new HashMap<>();

    private RxManager() {
    }

    public static RxManager getInstance() {

        // Double-checked lazy creation: the lock is taken only while the instance is still null.
        if (rxManager == null) {
            synchronized (RxManager.class) {
                if (rxManager == null) {
                    rxManager = new RxManager();
                }
            }
        }

        return rxManager;
    }

    public void add(String str, Disposable d) {
        if (map.keySet().contains(str)) {
            map.get(str).add(d);
        } else {

            // The first subscription for a tag starts a new group; later ones with the same tag
            // join it.
            CompositeDisposable cd = new CompositeDisposable();
            cd.add(d);
            map.put(str, cd);
        }
    }

    public void clear(String str) {
        if (map.keySet().contains(str)) {
            // clear disposes every subscription in the group, and removing the key means a later
            // add for the same tag starts a fresh group.
            map.get(str).clear();
            map.remove(str);
        }
    }

}
