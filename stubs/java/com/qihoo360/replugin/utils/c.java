/* Stand-in for the RePlugin plug-in framework (not served): its file helper; h deletes a file. */
package com.qihoo360.replugin.utils;

import java.io.File;

public class c {
    public static boolean h(File file) {
        return file.delete();
    }
}
