/*
 * Lazy singleton whose only job is to clear ScaleUtil's two static scale ratios. It holds no
 * fields of its own, so every instance would behave alike.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.common;

import com.evrotia.goscreenlock.theme.touch.getjar.view.ScaleUtil;

/**
 * Shared state of the lock screen that outlives one RootView: the scale ratios ScaleUtil caches
 * from the screen metrics.
 */
public final class ResourceManager {

    private static ResourceManager instance;

    private ResourceManager() {
    }

    /**
     * synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    /**
     * Forgets the cached ratios, so the next lock screen scales from its own screen metrics.
     */
    public void release() {
        ScaleUtil.widthScale = 0;
        ScaleUtil.heightScale = 0;
    }
}
