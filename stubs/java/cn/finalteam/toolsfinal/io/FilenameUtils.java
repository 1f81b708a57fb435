// Stand-in for toolsfinal's file-name helpers (cn.finalteam.toolsfinal.io), written for this project.
package cn.finalteam.toolsfinal.io;

public class FilenameUtils {
    /** The text after the last dot of the last path segment, or "" without one. */
    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int slash = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
        int dot = filename.lastIndexOf('.');
        return dot > slash ? filename.substring(dot + 1) : "";
    }
}
