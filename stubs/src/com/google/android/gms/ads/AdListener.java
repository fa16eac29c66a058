// Stand-in for the Play Services ads listener: only the callback that the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
