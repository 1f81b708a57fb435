// Stand-in for GalleryFinal's picture helpers (cn.finalteam.galleryfinal.utils), written for this
// project: EXIF rotation read, rotate-and-scale, save.
package cn.finalteam.galleryfinal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Utils {
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The picture turned by angle degrees, scaled down to fit width x height. */
    public static Bitmap rotateBitmap(String path, int angle, int width, int height) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        float scale = Math.min(1f, Math.min((float) width / rotated.getWidth(), (float) height / rotated.getHeight()));
        if (scale < 1f) {
            rotated = Bitmap.createScaledBitmap(rotated, Math.round(rotated.getWidth() * scale), Math.round(rotated.getHeight() * scale), true);
        }
        return rotated;
    }

    public static void saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, File target) {
        if (bitmap == null) {
            return;
        }
        try (OutputStream os = new FileOutputStream(target)) {
            bitmap.compress(format, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
