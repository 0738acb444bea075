/*
 * Shows one layout whose single view, when tapped, opens a dialog through InIt.showDialog.
 */
package com.plugin.cloudapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.umeng.cconfig.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.abc_background_cache_hint_selector_material_dark);

        findViewById(R.id.abc_action_bar_embed_tabs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // InIt.bmCloudBean is read at click time, so the dialog gets whatever value it
                // holds then.
                InIt.showDialog(MainActivity.this,InIt.bmCloudBean);
            }
        });

    }

}
