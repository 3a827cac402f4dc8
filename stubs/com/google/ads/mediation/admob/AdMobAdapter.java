// Stand-in for the AdMob SDK (not the SDK itself): used only as the key of network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
