// Stand-in for the AdMob SDK's MediaContent (not served by any registry here): a native ad's media.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
