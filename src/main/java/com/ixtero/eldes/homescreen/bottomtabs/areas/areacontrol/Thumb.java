/*
 * Models the draggable knob of RangeBar: it keeps the knob's x-centre, its fixed y-centre, a
 * pressed flag and the current tick index, and paints the knob either as a stack of bitmaps from
 * ThumbsUtils or as a filled circle. RangeBar constructs it, moves it with setPosition, toggles
 * press and release, updates setIndex as the thumb lands on ticks, and calls draw on every frame
 * with a fade percent and an alpha. Index 1 and 2 pick the armstay and armed bitmap getters, and
 * any other index picks the disarmed ones. Both hit tests use a square tolerance around a centre
 * point.
 */
package com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.utils.ThumbsUtils;

/**
 * Sliding thumb on the range bar.
 */
class Thumb {

    /**
     * Needed for every ThumbsUtils bitmap lookup, which happens on each draw rather than once in
     * the constructor.
     */
    private Context context;

    private boolean pressed = false;

    private final float halfNormalWidth;
    private final float halfNormalHeight;
    /**
     * Every pressed bitmap, whatever the index, is centred with these halves taken from the
     * disarmed pressed image.
     */
    private final float halfPressedWidth;
    private final float halfPressedHeight;
    private final float centerY;
    /**
     * Half the side of the square hit area, in pixels, shared by both hit tests.
     */
    private final float touchTolerance;

    private Paint normalPaint;
    private Paint pressedPaint;

    /**
     * Reused for every layered draw; its alpha is overwritten just before each use, so no earlier
     * value carries over.
     */
    private Paint shadowPaint;

    /**
     * In pixels. In image mode it keeps the v_ac_thumb_pressed_size pixel size and is passed to
     * every ThumbsUtils getter; in circle mode it is the drawn circle's radius.
     */
    private float radius;

    private float centerX;

    private int normalColor;
    private int pressedColor;

    /**
     * True only when the radius and both colors arrive as -1; then both Paints stay null and draw
     * takes the bitmap branch.
     */
    private boolean useImages;

    /**
     * Tick index whose bitmaps are drawn: 1 picks the armstay getters, 2 the armed getters,
     * anything else the disarmed ones.
     */
    private int index;

    /**
     * Each resource field is read only by the getters below; go by those getters, not the field
     * name, to see which state a field serves. For example, armedImageRes feeds the index-1
     * pressed image and pressedBackgroundRes the index-2 normal image.
     */
    private int normalImageRes;
    private int normalBackgroundRes;
    private int pressedImageRes;
    private int shadowImageRes;

    private int armstayImageRes;
    private int armedBackgroundRes;

    private int armedImageRes;
    private int shadowBackgroundRes;
    private int pressedBackgroundRes;

    private int armstayBackgroundRes;
    private int pressedArmstayRes;

    private int armstayShadowRes;

    /**
     * Constructor for a Thumb.
     *
     * @param context     The context to draw the Thumb within.
     * @param y           The y-coordinate to draw the Thumb.
     * @param normalColor The color to display the Thumb in an unpressed state.
     * @param pressedColor The color to display the Thumb in an pressed state.
     * @param thumbRadiusDP The radius (in density independent pixels) to draw the
     *            Thumb.
     */
    Thumb(Context context, float y, int index, int normalColor, int pressedColor, float thumbRadiusDP, int normalImageRes, int normalBackgroundRes,
          int pressedImageRes, int shadowImageRes, int armstayImageRes, int armedBackgroundRes, int armedImageRes, int shadowBackgroundRes,
          int pressedBackgroundRes, int armstayBackgroundRes, int pressedArmstayRes, int armstayShadowRes) {

        // Set the Context to use
        this.context = context;

        // Prepare resources, save them
        final Resources res = context.getResources();
        int pixelSize;

        this.index = index;

        // The radius starts as a dimension resource in whole pixels; the circle branch below
        // replaces it.
        pixelSize = res.getDimensionPixelSize(R.dimen.v_ac_thumb_pressed_size);
        radius = pixelSize;

        this.normalImageRes = normalImageRes;
        this.normalBackgroundRes = normalBackgroundRes;
        this.pressedImageRes = pressedImageRes;
        this.shadowImageRes = shadowImageRes;

        this.armstayImageRes = armstayImageRes;
        this.armedBackgroundRes = armedBackgroundRes;
        this.armedImageRes = armedImageRes;
        this.shadowBackgroundRes = shadowBackgroundRes;
        this.pressedBackgroundRes = pressedBackgroundRes;
        this.armstayBackgroundRes = armstayBackgroundRes;
        this.pressedArmstayRes = pressedArmstayRes;
        this.armstayShadowRes = armstayShadowRes;

        // If radius and colors are all unset (-1), images are drawn instead of circles
        if (thumbRadiusDP == -1 && normalColor == -1 && pressedColor == -1) {
            useImages = true;

        } else {

            useImages = false;

            // An unset radius falls back to 14 dp, for example 28 px at a density of 2; a given
            // radius is likewise converted from dp.
            if (thumbRadiusDP == -1) {
                this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                                                        res.getDisplayMetrics());
            } else {
                this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                        thumbRadiusDP, res.getDisplayMetrics());
            }

            // Since -1 as an int is 0xFFFFFFFF, opaque white cannot be chosen as a thumb color; it
            // always reads as unset and becomes 0xFF33B5E5.
            if (normalColor == -1) {
                this.normalColor = 0xFF33B5E5;
            } else {
                this.normalColor = normalColor;
            }

            if (pressedColor == -1) {
                this.pressedColor = 0xFF33B5E5;
            } else {
                this.pressedColor = pressedColor;
            }

            normalPaint = new Paint();
            normalPaint.setColor(this.normalColor);
            normalPaint.setAntiAlias(true);

            pressedPaint = new Paint();
            pressedPaint.setColor(this.pressedColor);
            pressedPaint.setAntiAlias(true);
        }

        // Sizes come from the disarmed bitmaps whatever the mode or index, so every normal-state
        // bitmap is centred with these halves, and even in circle mode they set RangeBar's bar
        // inset.
        this.halfNormalWidth = ThumbsUtils.getInstance().getDisarmedNormalImage(context, this.normalImageRes, radius).getWidth() / 2f;
        this.halfNormalHeight = ThumbsUtils.getInstance().getDisarmedNormalImage(context, this.normalImageRes, radius).getHeight() / 2f;

        this.halfPressedWidth = ThumbsUtils.getInstance().getDisarmedPressedImage(context, this.pressedImageRes, radius).getWidth() / 2f;
        this.halfPressedHeight = ThumbsUtils.getInstance().getDisarmedPressedImage(context, this.pressedImageRes, radius).getHeight() / 2f;

        final int minimumTouchTarget = 40;
        final int touchTargetSlop = 2;

        // Math.max(40, 2) is 40, so the hit square reaches 40 dp each way from the centre; at
        // density 3 that is 120 px.
        this.touchTolerance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                        Math.max(minimumTouchTarget, touchTargetSlop), res.getDisplayMetrics());

        // Starts at the bar's left end, because RangeBar insets the bar by exactly this half
        // width; RangeBar then repositions the thumb for its index.
        this.centerX = halfNormalWidth;
        this.centerY = y;

        shadowPaint = new Paint();
    }

    /**
     * Pressed foreground for the current index: 1 uses armedImageRes, 2 uses pressedArmstayRes,
     * and every other value uses the disarmed pressed image.
     */
    private Bitmap getPressedImage() {
        switch(index) {
            case 1: {
                return ThumbsUtils.getInstance().getArmstayPressedImage(context, this.armedImageRes, radius);
            }
            case 2: {
                return ThumbsUtils.getInstance().getArmedPressedImage(context, this.pressedArmstayRes, radius);
            }
            default: {
                return ThumbsUtils.getInstance().getDisarmedPressedImage(context, this.pressedImageRes, radius);
            }
        }
    }

    /**
     * Normal background for the current index; during the fade-in after release it is drawn over
     * the previous tick's background.
     */
    private Bitmap getNormalBackground() {
        switch(index) {
            case 1: {
                return ThumbsUtils.getInstance().getArmstayNormalBackground(context, this.armedBackgroundRes, radius);
            }
            case 2: {
                return ThumbsUtils.getInstance().getArmedNormalBackground(context, this.armstayBackgroundRes, radius);
            }
            default: {
                return ThumbsUtils.getInstance().getDisarmedNormalBackground(context, this.normalBackgroundRes, radius);
            }
        }
    }

    /**
     * Normal foreground for the current index, drawn opaque on top of both backgrounds.
     */
    private Bitmap getNormalImage() {
        switch(index) {
            case  1: {
                return ThumbsUtils.getInstance().getArmstayNormalImage(context, this.armstayImageRes, radius);
            }
            case 2: {
                return ThumbsUtils.getInstance().getArmedNormalImage(context, this.pressedBackgroundRes, radius);
            }
            default: {
                return ThumbsUtils.getInstance().getDisarmedNormalImage(context, this.normalImageRes, radius);
            }
        }
    }

    /**
     * Makes the same resource choice as getNormalBackground, but for a caller-given index, which
     * in draw is the last tick the thumb rested on.
     */
    private Bitmap getBackgroundImage(int newIndex) {
        switch (newIndex) {
            case 1: {
                return ThumbsUtils.getInstance().getArmstayNormalBackground(context, this.armedBackgroundRes, radius);
            }
            case 2: {
                return ThumbsUtils.getInstance().getArmedNormalBackground(context, this.armstayBackgroundRes, radius);
            }
            default: {
                return ThumbsUtils.getInstance().getDisarmedNormalBackground(context, this.normalBackgroundRes, radius);
            }
        }
    }

    /**
     * Pressed background for a given index; while the thumb is pressed, draw uses it as the opaque
     * bottom layer, keyed to the last tick rather than the current one.
     */
    private Bitmap getShadowImage(int newIndex) {
        switch (newIndex) {
            case  1: {
                return ThumbsUtils.getInstance().getArmstayPressedBackground(context, this.shadowBackgroundRes, radius);
            }
            case 2: {
                return ThumbsUtils.getInstance().getArmedPressedBackground(context, this.armstayShadowRes, radius);
            }
            default: {
                return ThumbsUtils.getInstance().getDisarmedPressedBackground(context, this.shadowImageRes, radius);
            }
        }
    }

    /**
     * RangeBar uses this as its horizontal margin, so the thumb's centre sits on the bar's ends at
     * the first and last tick.
     */
    float getHalfWidth() {
        return halfNormalWidth;
    }

    float getPosition() {
        return centerX;
    }

    boolean isPressed() {
        return pressed;
    }

    void press() {
        pressed = true;
    }

    void release() {
        pressed = false;
    }

    /**
     * Sets the X-coordinate for the thumb to draw to.
     *
     * @param x The new X-coordinate for the thumb.
     */
    void setPosition(float x) {
        // No clamping happens here; callers decide the allowed range.
        this.centerX = x;
    }

    /**
     * Returns whether the coordinates are within the range of a thumb at the
     * given X-coordinate.
     *
     * @param x The X-coordinate to check.
     * @param y The Y-coordinate to check.
     * @param thumbX The X-coordinate of the thumb.
     * @return True if the coordinates are within the range of the thumb; false
     *         otherwise.
     */
    boolean isWithinRange(float x, float y, float thumbX) {
        // Tests against a caller-supplied x rather than centerX (RangeBar passes the bar's snapped
        // x for this thumb), so a press registers around the tick position; both bounds are
        // inclusive.
        if (Math.abs(x - thumbX) <= touchTolerance

                && Math.abs(y - centerY) <= touchTolerance) {
            return true;
        }
        return false;
    }

    /**
     * Runs the same square test as isWithinRange, but around the live centerX; RangeBar uses it
     * during moves to cancel a press once the finger leaves the thumb.
     */
    boolean isTouched(float x, float y) {

        if (Math.abs(x - centerX) <= touchTolerance && Math.abs(y - centerY) <= touchTolerance) {
            return true;
        }
        return false;
    }

    /**
     * Draws the thumb on the canvas.
     * @param canvas The canvas to draw the thumb onto.
     */
    void draw(Canvas canvas, int nearestTickIndexExclLT, float percent, int lastTickIndex, int newA) {
        // In circle mode only the pressed flag matters; in image mode the last tick index and the
        // fade values decide how the layers blend.
        if (useImages) {
            Bitmap imageForAnimation;
            if (pressed) {
                imageForAnimation = getPressedImage();
            } else {
                imageForAnimation = getNormalImage();
            }

            Bitmap shadow = getShadowImage(lastTickIndex);

            if (pressed) {
                canvas.drawBitmap(shadow, centerX - halfPressedWidth,
                                  centerY - halfPressedHeight, null);
                // Fades the current pressed image out as percent grows: percent 0 gives alpha 255,
                // 50 gives 127 (127.5 truncated), and 100 gives 0.
                shadowPaint.setAlpha((int) ((100 - percent) * 2.55));
                canvas.drawBitmap(imageForAnimation, centerX - halfPressedWidth,
                                  centerY - halfPressedHeight, shadowPaint);

            } else {

                Bitmap background = getBackgroundImage(lastTickIndex);
                Bitmap currentBackground = getNormalBackground();

                // newA fades the new state's background in over the old one; RangeBar sets it to 0
                // on release and adds 30 per frame, for example 0, 30, and so on to 240, then pins
                // it at 255.
                shadowPaint.setAlpha(newA);

                // The order matters: the last tick's background goes down opaque, then the current
                // background at newA, then the foreground opaque on top.
                canvas.drawBitmap(background, centerX - halfNormalWidth, centerY - halfNormalHeight,null);
                canvas.drawBitmap(currentBackground, centerX - halfNormalWidth, centerY - halfNormalHeight, shadowPaint);
                canvas.drawBitmap(imageForAnimation, centerX - halfNormalWidth,
                                  centerY - halfNormalHeight, null);

            }
        } else {
            // The circle is centred on the thumb, and its radius is already in pixels.
            if (pressed) {
                canvas.drawCircle(centerX, centerY, radius, pressedPaint);
            } else {
                canvas.drawCircle(centerX, centerY, radius, normalPaint);
            }
        }
    }

    /**
     * Only changes which bitmaps later draws pick; it neither moves the thumb nor invalidates, so
     * RangeBar must trigger the redraw. Debug builds also log the index at error level.
     */
    void setIndex(int index){
        if (BuildConfig.DEBUG){
            Log.e("Thumb","index="+index);
        }
        this.index = index;
    }
}
