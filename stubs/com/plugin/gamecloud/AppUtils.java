package com.plugin.gamecloud;

import android.content.Context;
import android.provider.Settings;

// Stand-in for the gamecloud plug-in's AppUtils: the device's ANDROID_ID.
public class AppUtils {
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
