package demo;

import android.app.Activity;

// Stand-in for the game engine's screen.
public class MainActivity extends Activity {
}
