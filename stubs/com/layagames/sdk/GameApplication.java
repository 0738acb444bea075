package com.layagames.sdk;

import android.app.Application;

// Stand-in for the game SDK's Application.
public class GameApplication extends Application {
}
