// Stand-in for the Cocos Creator engine's activity (the engine can't be had here): a plain Activity.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
