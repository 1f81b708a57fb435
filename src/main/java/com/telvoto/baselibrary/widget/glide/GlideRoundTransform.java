/*
 * Crops each bitmap to the requested size, then rounds its corners with a radius fixed in pixels
 * at construction. equals, hashCode and updateDiskCacheKey all derive from the class name plus
 * that radius, so Glide treats two instances with the same radius as one transformation for memory
 * and disk caching.
 */
package com.telvoto.baselibrary.widget.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

/** Glide transformation: centre-crops, then rounds the corners by the given dp (5 when not given). */
public class GlideRoundTransform extends BitmapTransformation {
    private final int radius;

    public GlideRoundTransform(@Nullable Context context) {
        this(context, 5);
    }

    public GlideRoundTransform(@Nullable Context context, int dp) {
        // Converts dp to pixels with the system display density; the Context is not used. For
        // example, 5dp at density 3.0 gives 15px, and the cast truncates any fraction.
        this.radius = (int) (Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // A radius of 0 or less skips rounding and returns the crop as is.
        return radius > 0 ? TransformationUtils.roundedCorners(pool, cropped, radius) : cropped;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key changes with the radius, so Glide does not serve a cached image rounded at
        // another size.
        messageDigest.update(("GlideRoundTransform" + radius).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ("GlideRoundTransform" + radius).hashCode();
    }

    /** The rounded placeholder image, shown while the real one loads. */
    public static RequestBuilder<Drawable> loadTransform(Context context, int placeholderId) {
        // Uses the default 5dp radius.
        return Glide.with(context).load(placeholderId)
                .apply(new RequestOptions().transform(new GlideRoundTransform(context)));
    }
}
