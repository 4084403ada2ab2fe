// Stand-in for the push SDK: does nothing.
package top.niunaijun.pushnews;

import android.content.Context;

public class Newsoogm {
    public static void supoortsystem(Context context) {
    }
}
