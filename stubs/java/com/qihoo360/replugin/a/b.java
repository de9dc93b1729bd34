/* Stand-in for the RePlugin plug-in framework (not served): g is the host app's package name. */
package com.qihoo360.replugin.a;

import com.qihoo360.replugin.RePlugin;

public class b extends RePlugin {
    public static String g() {
        return context.getPackageName();
    }
}
