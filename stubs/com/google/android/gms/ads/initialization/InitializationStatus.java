// Stand-in for the AdMob SDK (not the SDK itself): the status handed to the init listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
