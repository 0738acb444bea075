/*
 * A process-wide singleton that looks up drawables by resource name and classes by name, using the
 * context that InIt.init stores.
 */
package com.plugin.cloudapp;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class LoadResourceUtil {
    private static final LoadResourceUtil instance = new LoadResourceUtil();
    Context context;

    public static LoadResourceUtil getInstance() {
        return instance;
    }

    public Drawable getDrawable(String name) {
        // The context is null until InIt.init has run.
        return context.getDrawable(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }

    public Class getClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class is reported as null, not as an exception.
            return null;
        }
    }
}
