/*
 * Stand-in for the AdMob ad service's banner size; the service itself is not rebuilt here.
 */
package com.google.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    int getHeight() {
        return height;
    }
}
