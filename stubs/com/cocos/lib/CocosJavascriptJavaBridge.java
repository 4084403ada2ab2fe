// Stand-in for the Cocos Creator engine's JS bridge: logs each script and keeps it for a run to read.
package com.cocos.lib;

import java.util.ArrayList;
import java.util.List;

public class CocosJavascriptJavaBridge {
    public static final List<String> SCRIPTS = new ArrayList<>();

    public static void evalString(String script) {
        System.out.println("[js] " + script);
        synchronized (SCRIPTS) {
            SCRIPTS.add(script);
        }
    }
}
