// Stand-in for the AdMob SDK's AdSize (not served by any registry here): only the BANNER size.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {}
}
