// Stand-in for the AdMob SDK's LoadAdError (not served by any registry here): never produced, loads always succeed.
package com.google.android.gms.ads;

public class LoadAdError {
}
