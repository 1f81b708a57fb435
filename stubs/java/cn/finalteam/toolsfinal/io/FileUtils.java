// Stand-in for toolsfinal's file helpers (cn.finalteam.toolsfinal.io), written for this project.
package cn.finalteam.toolsfinal.io;

import java.io.File;

public class FileUtils {
    /** True when the folder exists afterwards. */
    public static boolean mkdirs(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }
}
