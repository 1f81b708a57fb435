/*
 * Classifies a path as video or audio by the text after its last dot, lowercased, checked against
 * two fixed extension lists.
 */
package com.telvoto.baselibrary.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Tells media files by their name's extension. */
public class MediaFile {
    private static final List<String> VIDEO = Arrays.asList("mp4", "m4v", "3gp", "3gpp", "3g2", "mkv", "webm", "ts", "avi", "flv", "wmv", "mov", "mpg", "mpeg", "rmvb", "rm", "asf");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "wav", "amr", "awb", "wma", "ogg", "oga", "aac", "flac", "mid", "midi", "mka", "imy", "ape");

    public static boolean isVideoFileType(String path) {
        return VIDEO.contains(extension(path));
    }

    public static boolean isAudioFileType(String path) {
        return AUDIO.contains(extension(path));
    }

    /**
     * A null path or no dot gives "", which is in neither list, so both checks are false;
     * "Clip.MP4" gives "mp4". A dot only in a folder name gives a tail like "b/file", which
     * matches nothing.
     */
    private static String extension(String path) {
        if (path == null || path.lastIndexOf('.') < 0) {
            return "";
        }
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }
}
