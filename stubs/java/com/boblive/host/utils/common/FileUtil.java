/* Stand-in for the live-video plug-in maker's host SDK (not served): file helpers. */
package com.boblive.host.utils.common;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    public static void delFile(String path) throws IOException {
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + path);
        }
    }
}
