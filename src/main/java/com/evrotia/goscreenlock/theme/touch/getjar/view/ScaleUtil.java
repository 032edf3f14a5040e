/*
 * Maps sizes designed for a 720×1280 reference screen onto the current screen size held in
 * ScreenConfig, reads image dimensions without decoding pixels, and decodes or recycles bitmaps.
 * The two scale factors are computed lazily from ScreenConfig and then reused, so screen metrics
 * must be set before the first scaling call.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evrotia.goscreenlock.theme.touch.getjar.R;

import java.io.IOException;
import java.io.InputStream;

public final class ScaleUtil {

    /**
     * Cached ratios of screen size to reference size; 0 means not yet computed, so a zero screen
     * size is recomputed on every call.
     */
    public static float heightScale = 0;
    public static float widthScale = 0;
    
    /**
     * scale height
     * 
     * @param height
     * @return
     */
    public static int scaleHeight(int height) {
        if (heightScale == 0) {
            heightScale = ScreenConfig.screenHeight / 1280.0f;
        }
        // Example: on a 1920-pixel-tall screen the factor is 1.5, so scaleHeight(80) returns 120,
        // rounded to the nearest integer.
        return Math.round(height * heightScale);
    }

    /**
     * 
     * scale width
     * 
     * @param width
     * @return
     */
    public static int scaleWidth(int width) {
        if (widthScale == 0) {
            widthScale = ScreenConfig.screenWidth / 720.0f;
        }

        return Math.round(width * widthScale);
    }

    /**
     * 
     * scale
     * 
     * @param context
     * @return
     */
    public static Size getImageSize(Context context) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        InputStream is = context.getResources().openRawResource(R.drawable.bottom_bg);
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
        // kept. Dividing by 720/screenWidth equals multiplying by screenWidth/720, and each axis
        // uses its own ratio.
        BitmapFactory.decodeStream(is, null, opts);
        close(is);
        final float scaleX = 720.0f / ScreenConfig.screenWidth;
        final float scaleY = 1280.0f / ScreenConfig.screenHeight;
        return new Size(opts.outWidth / scaleX, opts.outHeight / scaleY);
    }

    /**
     * 
     * scale
     * 
     * @param context
     * @param rawId
     * @return
     */
    public static Size getRawSize(Context context, int rawId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        InputStream is = context.getResources().openRawResource(rawId);
        BitmapFactory.decodeStream(is, null, opts);
        close(is);
        final float scaleX = 720.0f / ScreenConfig.screenWidth;
        // Both axes use the width ratio, which keeps the aspect ratio: a 48×40 image on a
        // 1080-wide screen gives 72×60, truncated to ints by Size.
        return new Size(opts.outWidth / scaleX, opts.outHeight / scaleX);
    }

    private static void close(InputStream is) {
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 
     * 解码图片
     * 
     * @param context
     * @param rawId
     * @return
     */
    public static Bitmap decodeBitmap(Context context, int rawId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;// 设置图片格式
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(rawId);
        try {
            // The stream is closed in finally even if decoding throws; a null return from
            // decodeStream is passed straight through.
            return BitmapFactory.decodeStream(is, null, opts);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回收图片
     * 
     * @param bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
