/*
 * Keeps one process-wide instance that holds twelve bitmaps, covering the disarmed, armstay and
 * armed states in normal and pressed image and background variants. Each getter renders its
 * drawable once through drawableToBitmap, scales it to a dimensions-by-dimensions square and keeps
 * it. Nothing in the class clears these fields, so the first call's resource id and size win for
 * the life of the instance. drawableToBitmap is the one step shared by every getter.
 */
package com.ixtero.eldes.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

// Each getter lazily creates and caches its own scaled thumbnail.
public class ThumbsUtils {
    /**
     * Created on the first getInstance call. getInstance uses no locking.
     */
    private static ThumbsUtils instance;

    /**
     * Field letters do not follow getter order. thumbA backs getDisarmedNormalImage, thumbB to
     * thumbD back the other disarmed getters, thumbE to thumbH the armstay ones, and thumbI to
     * thumbL the armed ones.
     */
    private Bitmap thumbG;
    private Bitmap thumbE;
    private Bitmap thumbF;
    private Bitmap thumbJ;
    private Bitmap thumbC;
    private Bitmap thumbB;
    private Bitmap thumbI;
    private Bitmap thumbK;
    private Bitmap thumbH;
    private Bitmap thumbL;
    private Bitmap thumbD;
    private Bitmap thumbA;


    public static ThumbsUtils getInstance() {
        if (instance == null) {
            instance = new ThumbsUtils();
        }
        return instance;
    }

    public Bitmap getDisarmedPressedImage(Context context, int deviceImageResId, float dimensions) {
        if (thumbB == null) {
            // The float size is truncated, so 47.9 becomes 47. A size below 1 becomes 0, which
            // createBitmap and createScaledBitmap reject with IllegalArgumentException.
            Bitmap bitmap = drawableToBitmap(context, deviceImageResId, (int) dimensions, (int) dimensions);
            // Scaling matters because a BitmapDrawable comes back at its own resolution. Other
            // drawables match the requested size already only when they lack an intrinsic size.
            thumbB = Bitmap.createScaledBitmap(bitmap, (int) dimensions, (int) dimensions, true);
        }
        return thumbB;
    }

    /**
     * Cached after the first call like getDisarmedPressedImage; later arguments are ignored.
     */
    public Bitmap getDisarmedNormalBackground(Context context, int deviceImageResId, float dimensions) {
        if (thumbC == null) {
            Bitmap bitmap = drawableToBitmap(context, deviceImageResId, (int) dimensions, (int) dimensions);
            thumbC = Bitmap.createScaledBitmap(bitmap, (int) dimensions, (int) dimensions, true);
        }
        return thumbC;
    }

    public Bitmap getDisarmedPressedBackground(Context context, int deviceImageResId, float dimensions) {
        if (thumbD == null) {
            Bitmap bitmap = drawableToBitmap(context, deviceImageResId, (int) dimensions, (int) dimensions);
            thumbD = Bitmap.createScaledBitmap(bitmap, (int) dimensions, (int) dimensions, true);
        }
        return thumbD;
    }

    /**
     * Same caching pattern: once thumbE is set, a different resource id or size passed here has no
     * effect.
     */
    public Bitmap getArmstayNormalImage(Context context, int deviceImageResId, float dimensions) {
        if (thumbE == null) {
            Bitmap bitmap = drawableToBitmap(context, deviceImageResId, (int) dimensions, (int) dimensions);
            thumbE = Bitmap.createScaledBitmap(bitmap, (int) dimensions, (int) dimensions, true);
        }
        return thumbE;
    }

    public Bitmap getArmstayPressedImage(Context context, int deviceImageResId, float dimensions) {
        if (thumbF == null) {
            Bitmap bitmap = drawableToBitmap(context, deviceImageResId, (int) dimensions, (int) dimensions);
            thumbF = Bitmap.createScaledBitmap(bitmap, (int) dimensions, (int) dimensions, true);
        }
        return thumbF;
    }

    public Bitmap getArmstayNormalBackground(Context context, int deviceImageResId, float dimensions) {
        if (thumbG == null) {
            Bitmap bitmap = drawableToBitmap(context, deviceImageResId, (int) dimensions, (int) dimensions);
            thumbG = Bitmap.createScaledBitmap(bitmap, (int) dimensions, (int) dimensions, true);
        }
        return thumbG;
    }

    public Bitmap getArmstayPressedBackground(Context context, int deviceImageResId, float dimensions) {
        if (thumbH == null) {
            Bitmap bitmap = drawableToBitmap(context, deviceImageResId, (int) dimensions, (int) dimensions);
            thumbH = Bitmap.createScaledBitmap(bitmap, (int) dimensions, (int) dimensions, true);
        }
        return thumbH;
    }

    public Bitmap getArmedNormalImage(Context context, int deviceImageResId, float dimensions) {
        if (thumbI == null) {
            Bitmap bitmap = drawableToBitmap(context, deviceImageResId, (int) dimensions, (int) dimensions);
            thumbI = Bitmap.createScaledBitmap(bitmap, (int) dimensions, (int) dimensions, true);
        }
        return thumbI;
    }

    public Bitmap getArmedPressedImage(Context context, int deviceImageResId, float dimensions) {
        if (thumbJ == null) {
            Bitmap bitmap = drawableToBitmap(context, deviceImageResId, (int) dimensions, (int) dimensions);
            thumbJ = Bitmap.createScaledBitmap(bitmap, (int) dimensions, (int) dimensions, true);
        }
        return thumbJ;
    }

    public Bitmap getArmedNormalBackground(Context context, int deviceImageResId, float dimensions) {
        if (thumbK == null) {
            Bitmap bitmap = drawableToBitmap(context, deviceImageResId, (int) dimensions, (int) dimensions);
            thumbK = Bitmap.createScaledBitmap(bitmap, (int) dimensions, (int) dimensions, true);
        }
        return thumbK;
    }


    public Bitmap getArmedPressedBackground(Context context, int deviceImageResId, float dimensions) {
        if (thumbL == null) {
            Bitmap bitmap = drawableToBitmap(context, deviceImageResId, (int) dimensions, (int) dimensions);
            thumbL = Bitmap.createScaledBitmap(bitmap, (int) dimensions, (int) dimensions, true);
        }
        return thumbL;
    }



    public Bitmap getDisarmedNormalImage(Context context, int deviceImageResId, float dimensions) {
        if (thumbA == null) {
            Bitmap bitmap = drawableToBitmap(context, deviceImageResId, (int) dimensions, (int) dimensions);
            thumbA = Bitmap.createScaledBitmap(bitmap, (int) dimensions, (int) dimensions, true);
        }
        return thumbA;
    }

    /**
     * Returns a BitmapDrawable's own bitmap as it is. Otherwise it draws onto a new ARGB_8888
     * bitmap of the intrinsic size, using the defaults for any side that is 0 or negative. For
     * example, a colour drawable reporting -1 is drawn at defaultWidth × defaultHeight.
     */
    private static Bitmap drawableToBitmap(Context context, int drawableId, Integer defaultWidth, Integer defaultHeight) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        final int intrinsicWidth = drawable.getIntrinsicWidth();
        final int intrinsicHeight = drawable.getIntrinsicHeight();
        int width = (intrinsicWidth > 0) ? intrinsicWidth : defaultWidth;
        int height = (intrinsicHeight > 0) ? intrinsicHeight : defaultHeight;


        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the canvas, because a drawable's default bounds are empty and it would
        // draw nothing.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        try {
            drawable.draw(canvas);
        } catch (Exception e) {
            ExceptionsPrinter.getInstance().logException(e);
        }

        return bitmap;
    }

}
