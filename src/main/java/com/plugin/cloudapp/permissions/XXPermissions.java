/*
 * Requests runtime permissions through a fragment attached to the given activity and reports the
 * result to one OnPermission callback. Callers chain with(activity), permission(array) and
 * request(callback). request attaches the fragment before it asks, because requestPermissions
 * needs an attached fragment. The static hasPermission only checks and never asks.
 */
package com.plugin.cloudapp.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

// Asks as a headless fragment of the activity.
public class XXPermissions extends Fragment {
    private Activity activity;
    private String[] permissions;
    private OnPermission call;

    /**
     * True for an empty array; false as soon as any permission is not granted.
     */
    public static boolean hasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static XXPermissions with(Activity activity) {
        XXPermissions permissions = new XXPermissions();
        // Kept in a field because the fragment is not attached to any activity yet.
        permissions.activity = activity;
        return permissions;
    }

    public XXPermissions permission(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(OnPermission call) {
        this.call = call;
        // commitNow attaches the fragment synchronously, so the request on the next line finds its
        // host.
        activity.getFragmentManager().beginTransaction().add(this, null).commitNow();
        // The result handler does not check request code 1.
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean quick = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // A denial with no rationale to show counts as "never ask again"; one such denial
                // sets quick for the whole result.
                quick |= !shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        // Empty result arrays give an empty granted list with isAll true, and noPermission is not
        // called.
        call.hasPermission(granted, denied.isEmpty());
        if (!denied.isEmpty()) {
            call.noPermission(denied, quick);
        }
    }
}
