// Stand-in for the Facebook Audience Network SDK's AdSettings (not served by any registry here): settings are ignored.
package com.facebook.ads;

public class AdSettings {
    private AdSettings() {}

    public static void setDataProcessingOptions(String[] options, int country, int state) {}
}
