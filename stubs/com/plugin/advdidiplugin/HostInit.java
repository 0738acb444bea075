package com.plugin.advdidiplugin;

import android.app.Application;
import android.content.Context;

// Stand-in for the ad plug-in.
public class HostInit {
    public static void initBm(Context context) {
    }

    public void initplugin(Application application) {
    }
}
