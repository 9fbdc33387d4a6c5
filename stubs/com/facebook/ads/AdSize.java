// Plain stand-in for the ad service's SDK (com.facebook.ads): a banner's height in dp.
package com.facebook.ads;

public enum AdSize {
    /**
     * Only the 50 dp banner is defined; the SDK's enum also has other sizes, such as a 90 dp
     * banner.
     */
    BANNER_HEIGHT_50(50);

    private final int height;

    AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
