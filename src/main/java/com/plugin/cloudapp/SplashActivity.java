/*
 * Builds a full-screen splash that may show a cached or bundled image chosen by screen
 * orientation, asks for storage and phone-state permissions, then polls InIt.isHttpBack before
 * opening demo.MainActivity. InIt.httpUrl runs once permissions are already held or any grant
 * result arrives. Any throwable in onCreate skips the splash and opens the next activity at once.
 */
package com.plugin.cloudapp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.plugin.cloudapp.permissions.OnPermission;
import com.plugin.cloudapp.permissions.XXPermissions;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class SplashActivity extends Activity {
    ImageView imageView;
    /**
     * Poll delay in milliseconds: 100 by default, raised to 2500 when the stored flag equals 2, so
     * an image splash stays up longer and is rechecked less often.
     */
    private int time=100;

    /**
     * Checked and requested as one group; hasPermission passes only when all three are held.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try{
            // Window features must be requested before any content is set, so these run before
            // super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(savedInstanceState);
            LinearLayout linearLayout=new LinearLayout(this);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearLayout.setLayoutParams(params);
            linearLayout.setBackgroundColor(Color.WHITE);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            imageView = new ImageView(this);
            LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params2);
            linearLayout.addView(imageView);
            // Screen pixel size decides the orientation and the target size for decoding the
            // image.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // An image is shown only when the stored flag equals 2; otherwise the splash stays a
            // plain white screen.
            if (FileUtils.getLastLong(SplashActivity.this,"bm_show_splash") == 2){
                time=2500;
                // Wider than tall counts as landscape, e.g. 1920x1080 loads bmsplashH.png; a
                // square screen takes the portrait branch.
                if (width > height) {//横屏
                    String splashpath = getCacheDir() + "/bmsplashH.png";
                    File file = new File(splashpath);
                    if (file.exists()){
                        // The bitmap is decoded scaled toward screen size; if decoding yields
                        // null, the view stays empty rather than using the bundled drawable.
                        Bitmap bitmap = FileUtils.decodeSampledBitmapFromPath(splashpath, width, height);

                        if (bitmap != null){
                            imageView.setImageBitmap(bitmap);
                        }
                    }else {
                          // The bundled drawable is used only when no cached file exists.
                          imageView.setImageDrawable(LoadResourceUtil.getInstance().getDrawable("joke_colud_splash_horizontal"));
                    }

                } else {//竖屏
                    String splashpath = getCacheDir() + "/bmsplashV.png";
                    File file = new File(splashpath);
                    if (file.exists()){
                        Bitmap bitmap = FileUtils.decodeSampledBitmapFromPath(splashpath, width, height);

                        if (bitmap != null){
                            imageView.setImageBitmap(bitmap);
                        }
                    }else {
                        imageView.setImageDrawable(LoadResourceUtil.getInstance().getDrawable("joke_colud_splash_vertical"));
                    }

                }
            }
            setContentView(linearLayout);
            if (XXPermissions.hasPermission(this,permissions)){
                InIt.httpUrl(getApplicationContext());

                waitToStart();
            }else {
                XXPermissions.with(this)
                        .permission(permissions)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // httpUrl starts for any grant result, but polling starts here
                                // only when every requested permission was granted.
                                InIt.httpUrl(getApplicationContext());
                                if (isAll) {
                                    waitToStart();
                                }
                                // Either storage permission triggers initAppId; the break keeps it
                                // to one call when both are granted.
                                for (int i = 0;i < granted.size();i++){
                                    if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(granted.get(i))|| Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(granted.get(i))){
                                        initAppId();
                                        break;
                                    }
                                }


                            }
                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                // Denial still starts polling so the splash can move on.
                                waitToStart();
                            }
                        });

            }
        }catch (Throwable e){
            // Any failure, even while building the layout, goes straight to the next activity.
            startSplash();
        }

    }
    private void waitToStart(){
        // The first check runs after time ms, and the same runnable reposts itself until
        // isHttpBack is true, e.g. checks at 2.5 s, 5 s and so on when time is 2500.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (InIt.isHttpBack){
                    startSplash();
                }else {
                    imageView.postDelayed(this,time);

                }
            }
        },time);

    }
    private void startSplash(){
        startActivity(new Intent(SplashActivity.this, demo.MainActivity.class));
        // Finishing removes the splash, so Back does not return to it.
        finish();
    }
    private void initAppId(){
        // The class is looked up by name through LoadResourceUtil; when it comes back null,
        // nothing is done.
        Class appUtilsClazz = LoadResourceUtil.getInstance().getClass("com.plugin.gamecloud.AppUtils");
        if (appUtilsClazz != null) {
            try {
                Method getAppId=appUtilsClazz.getMethod("getDeviceID",Context.class);
                // getDeviceID is called as a static method, hence the null receiver; any
                // exception, including a null result reaching toString, is caught and logged.
                Object strObject=getAppId.invoke(null,SplashActivity.this);
                Log.i("BmCloud","strObject:"+strObject.toString());
            } catch (Exception e) {
                Log.i("BmCloud",e.toString());
            }
        }

    }

}
