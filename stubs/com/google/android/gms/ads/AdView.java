// Stand-in for the AdMob SDK (not the SDK itself): a banner view that, offline, stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** No ad network is reachable, so nothing is loaded and the view shows nothing. */
    public void loadAd(AdRequest adRequest) {
    }

    /** Offline, no ad or request is held, so there is nothing to release. */
    public void destroy() {
    }

    /** With no ad loaded the empty banner takes no room, leaving the screen to its content. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
