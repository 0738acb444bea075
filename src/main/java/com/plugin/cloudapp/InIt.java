/*
 * Fetches a JSON cloud config on a background thread and caches it, plus the two splash images it
 * names, in the app's cache directory. It then publishes the config's title and content as a
 * static bean. A lifecycle callback shows that bean as a dialog the first time the game screen
 * resumes. httpUrl sets isHttpBack when its thread ends, whether or not the fetch worked, so a
 * waiting caller can go on. init must run before LoadResourceUtil is used, since it supplies that
 * loader's context.
 */
package com.plugin.cloudapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.umeng.cconfig.R;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class InIt {
    // Set when httpUrl is done, well or not; the main thread polls it.
    public static volatile boolean isHttpBack;
    /**
     * Written by the download thread and read on the main thread; null until a fetch gets through
     * to the title and content.
     */
    public static BmCloudBean bmCloudBean;

    public static void init(Context context) {
        LoadResourceUtil.getInstance().context = context;
    }

    public static void httpUrl(Context context) {
        new Thread(() -> {
            try {
                URL url = new URL(context.getString(R.string.bm_cloud_url));
                // The config is saved to disk first and then read back as UTF-8, so a parse error
                // still leaves the raw file in the cache.
                JSONObject json = new JSONObject(new String(Files.readAllBytes(save(url, context, "bmcloud.json")), "UTF-8"));
                // Stored before the images download, so it is kept even when an image fails.
                FileUtils.saveLong(context, "bm_show_splash", json.getLong("bm_show_splash"));
                // Resolved against the config URL, so a relative name loads from the config's
                // directory while an absolute URL is used unchanged.
                save(new URL(url, json.getString("splashH")), context, "bmsplashH.png");
                save(new URL(url, json.getString("splashV")), context, "bmsplashV.png");
                // Built only after both images are cached; any earlier exception skips it and
                // leaves the previous bean in place.
                bmCloudBean = new BmCloudBean(json.getString("title"), json.getString("content"));
            } catch (Exception e) {
                Log.e("BmCloud", "cloud config failed", e);
            }
            // Set outside the try, so it is set after a failure as well.
            isHttpBack = true;
        }).start();
    }

    private static Path save(URL url, Context context, String name) throws Exception {
        // Each fixed name overwrites the last download; REPLACE_EXISTING keeps Files.copy from
        // failing when the file already exists.
        Path file = new File(context.getCacheDir(), name).toPath();
        try (InputStream in = url.openStream()) {
            Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    public static void showDialog(Activity activity, BmCloudBean bean) {
        // A null bean shows nothing.
        if (bean != null) {
            new AlertDialog.Builder(activity).setTitle(bean.title).setMessage(bean.content)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    // Shows the dialog once, when the game's screen resumes with a bean.
    public static void setListener(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Belongs to this callback instance, so each registration shows the dialog at most
            // once.
            private boolean shown;

            @Override
            public void onActivityResumed(Activity activity) {
                // If the bean arrives after the game screen has resumed, the dialog waits for that
                // screen's next resume.
                if (!shown && activity instanceof demo.MainActivity && bmCloudBean != null) {
                    shown = true;
                    showDialog(activity, bmCloudBean);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override
            public void onActivityStarted(Activity activity) {}
            @Override
            public void onActivityPaused(Activity activity) {}
            @Override
            public void onActivityStopped(Activity activity) {}
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }
}
