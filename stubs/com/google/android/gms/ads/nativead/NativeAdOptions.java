// Stand-in for the AdMob SDK's NativeAdOptions (not served by any registry here): settings are accepted and ignored.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
    public static final int ADCHOICES_TOP_RIGHT = 1;

    private NativeAdOptions() {}

    public static class Builder {
        public Builder setRequestCustomMuteThisAd(boolean request) { return this; }

        public Builder setAdChoicesPlacement(int placement) { return this; }

        public NativeAdOptions build() { return new NativeAdOptions(); }
    }
}
