/*
 * Measures the view with EXACTLY specs and lays it out at the origin, so even an unattached view
 * gets the given size, then draws it into an ARGB_8888 bitmap of that size. MediaStore insertImage
 * saves it under a title stamped with the current milliseconds, and a null return selects the
 * failure toast.
 */
package com.telvoto.ccmtv.yun.activity.gift_card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import com.telvoto.baselibrary.toast.UIToast;

/** Draws a (detached) view laid out at the given size and saves the picture to the gallery. */
public class ScreenShot {
    public static void shoot(View view, int width, int height, Context context) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "gift_card_" + System.currentTimeMillis(), null);
        UIToast.showMessage(saved != null ? "图片已保存到相册" : "保存失败");
    }
}
