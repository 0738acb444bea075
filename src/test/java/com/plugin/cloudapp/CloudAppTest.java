/*
 * Robolectric tests for the plug-in's start-up flow: resource loading, the cloud dialog on both
 * screens, and the splash screen's permission answers and cloud fetch. The second test runs a
 * local HTTP server that serves files from stubs/server, so the splash downloads real JSON and
 * images. The tests share InIt's static state, so bmCloudBean is cleared after each test and
 * isHttpBack after each splash run.
 */
package com.plugin.cloudapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CloudAppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // Without this, a bean left by one test would make the next test show an extra dialog.
        InIt.bmCloudBean = null;
    }

    // Answers the splash's request, if any; it must open the game's screen.
    private SplashActivity startSplash(int[] answer) throws Exception {
        // setup drives the activity through create, start and resume.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (answer != null) {
            assertFalse(splash.isFinishing());
            // No system dialog answers under Robolectric, so the fragment's result method is
            // called directly; 0 means granted and -1 denied.
            splash.getFragmentManager().getFragments().get(0).onRequestPermissionsResult(1, splash.permissions, answer);
        }
        // Waits up to about five seconds of real time (500 times 10 ms) for the download thread to
        // finish.
        for (int i = 0; i < 500 && !InIt.isHttpBack; i++) {
            Thread.sleep(10);
        }
        // Then runs main-thread work posted for up to three seconds ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Reset so the next splash run waits for its own fetch.
        InIt.isHttpBack = false;
        assertTrue(splash.isFinishing());
        assertEquals(demo.MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        return splash;
    }

    @Test
    public void appStartJoinsLoaderAndCloudDialog() {
        assertTrue(LoadResourceUtil.getInstance().getDrawable("joke_colud_splash_vertical") instanceof BitmapDrawable);
        View button = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(com.umeng.cconfig.R.id.abc_action_bar_embed_tabs);
        button.performClick();
        Robolectric.buildActivity(demo.MainActivity.class).setup();
        // With no bean yet, neither the click nor the game screen shows a dialog.
        assertNull(ShadowAlertDialog.getLatestDialog());

        InIt.bmCloudBean = new BmCloudBean("Hello", "World");
        button.performClick();
        assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The game's screen shows it too, once.
        Robolectric.buildActivity(demo.MainActivity.class).setup().pause().resume();
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void splashReachesGameAfterEachAnswerThenShowsCachedImage() throws Exception {
        // No server; all granted, a storage one (initAppId runs), none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device42");
        // Each answer follows the order of splash.permissions, and every run must still reach the
        // game screen.
        startSplash(new int[] {0, 0, 0});
        startSplash(new int[] {0, -1, -1});
        startSplash(new int[] {-1, -1, -1});
        // The ANDROID_ID set above must appear in the BmCloud log.
        assertTrue(ShadowLog.getLogsForTag("BmCloud").toString().contains("strObject:device42"));

        // Serves stubs/server where bm_cloud_url points.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            // Maps the request path under stubs/server, so a request for /a/b.png reads
            // stubs/server/a/b.png; a missing file throws and no response is sent.
            byte[] body = Files.readAllBytes(new File("stubs/server" + exchange.getRequestURI().getPath()).toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Once everything is granted in advance, the splash makes no request, so startSplash gets
        // null.
        shadowOf(app).grantPermissions(new SplashActivity().permissions);
        startSplash(null);
        // Both values come from the config the server returned.
        assertEquals(2, FileUtils.getLastLong(app, "bm_show_splash"));
        assertEquals("Welcome", InIt.bmCloudBean.title);
        // The cached portrait image, not the bundled one (18 px).
        assertEquals(20, ((BitmapDrawable) startSplash(null).imageView.getDrawable()).getBitmap().getWidth());
        server.stop(0);
    }
}
