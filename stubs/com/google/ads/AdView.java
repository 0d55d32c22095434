/*
 * Stand-in for the AdMob ad service's banner view; the service itself is not rebuilt here. It
 * takes the banner's place on screen as an empty strip of the banner's height, shows no ad and
 * uses no network.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        setMinimumHeight((int) (adSize.getHeight() * activity.getResources().getDisplayMetrics().density));
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
        removeAllViews();
    }
}
