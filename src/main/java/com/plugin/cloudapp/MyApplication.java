/*
 * Starts InIt and HostInit in two phases: first with the base context during attachBaseContext,
 * then with the full application in onCreate.
 */
package com.plugin.cloudapp;

import android.content.Context;

import com.layagames.sdk.GameApplication;
import com.plugin.advdidiplugin.HostInit;

public class MyApplication extends GameApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context is already attached.
        InIt.init(base);
        HostInit.initBm(base);

    }
    @Override
    public void onCreate() {
        super.onCreate();
        InIt.setListener(MyApplication.this);
        new HostInit().initplugin(this);
    }

}
