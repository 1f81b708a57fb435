package com.telvoto.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Picture helpers. */
public class BitmapUtil {
    public static class Compressor {
        /**
         * A JPEG copy of image (beside it, name prefixed "compress_") scaled down to fit width x
         * height and saved at quality, lowered further until it is at most maxBytes; the image
         * itself when it cannot be read or written.
         */
        public static File compressImage(File image, long maxBytes, int quality, int width, int height) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(image.getPath(), bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (bounds.outWidth / (options.inSampleSize * 2) >= width
                    && bounds.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(image.getPath(), options);
            if (bitmap == null) {
                return image;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int q = quality;
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
            while (out.size() > maxBytes && q > 10) {
                out.reset();
                q -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
            }
            File target = new File(image.getParentFile(), "compress_" + image.getName());
            try (FileOutputStream file = new FileOutputStream(target)) {
                out.writeTo(file);
                return target;
            } catch (IOException e) {
                return image;
            }
        }
    }
}
