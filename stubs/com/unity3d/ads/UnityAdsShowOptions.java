// Stand-in for the Unity Ads SDK's show options (not served by any registry here): no options.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
