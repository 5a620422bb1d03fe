// Stand-in for the Unity Ads SDK's UnityBannerSize (not served by any registry here): the size is not used.
package com.unity3d.services.banners;

/**
 * Width and height are dropped; Unity Ads keeps them for getWidth and getHeight.
 */
public class UnityBannerSize {
    public UnityBannerSize(int width, int height) {}
}
