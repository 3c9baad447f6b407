package com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ixtero.eldes.R;

/**
 * A bar with tickCount snapping positions and a single thumb. Only leftIndex follows the thumb.
 * rightIndex is set to the last tick by the resets and by setIndexRange, and is passed to the
 * listener unchanged. A touch becomes a press only after 100 ms. On release the thumb keeps its
 * new tick only for the moves isAllowedIndexTransition accepts.
 */
public class RangeBar extends View {

    private int tickCount = 3;
    private float tickHeight = 24f;

    private float barWeight = 2, connectingLineWeight = 4;

    private int barColor = 0xFFCCCCCC, connectingLineColor = 0xFF33B5E5,
            thumbColorNormal = -1, thumbColorPressed = -1;

    private int thumbImageNormalDisarmed = R.drawable.ic_area_control_thumb_disarmed_normal;
    private int thumbBackgroundNormalDisarmed = R.drawable.ic_area_control_thumb_disarmed_normal_background_layer;
    private int thumbImagePressedDisarmed = R.drawable.ic_area_control_thumb_disarmed_pressed;
    private int thumbBackgroundPressedDisarmed = R.drawable.ic_area_control_thumb_disarmed_normal_background_layer;

    private int thumbImageNormalArmstay = R.drawable.ic_area_control_thumb_armstay_normal;
    private int thumbBackgroundNormalArmstay = R.drawable.ic_area_control_thumb_armstay_normal_background_layer;
    private int thumbImagePressedArmstay = R.drawable.ic_area_control_thumb_armstay_pressed;
    private int thumbBackgroundPressedArmstay = R.drawable.ic_area_control_thumb_armstay_normal_background_layer;

    private int thumbImageNormalArmed = R.drawable.ic_area_control_thumb_armed_normal;
    private int thumbBackgroundNormalArmed = R.drawable.ic_area_control_thumb_armed_normal_background_layer;
    private int thumbImagePressedArmed = R.drawable.ic_area_control_thumb_armed_pressed;
    private int thumbBackgroundPressedArmed = R.drawable.ic_area_control_thumb_armed_normal_background_layer;

    private float thumbRadius = -1;

    private boolean firstSetTickCount = true;

    /**
     * defaultWidth is in raw pixels. defaultHeight is 36 dp converted with the display density,
     * e.g. 72 px at density 2. getResources() can be called here because field initializers run
     * after the View constructor.
     */
    private int defaultWidth = 500, defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                        36, getResources().getDisplayMetrics());

    private Bar bar;
    private Thumb leftThumb;
    private OnRangeBarChangeListener onRangeBarChangeListener;

    private int previousLeftIndex = -1;

    /**
     * Field initializers run in order, so rightIndex starts at 3 - 1 = 2. lastNTChLeftIndex is the
     * tick the thumb rested on when the current press began. It is the start point for the release
     * check and picks the background drawn underneath the thumb. lastTickIndexLT is the nearest
     * tick last reported through onThumbMoving.
     */
    private int lastNTChLeftIndex = -1, leftIndex = 0, lastTickIndexLT = 0, rightIndex = tickCount - 1;

    /**
     * Alpha for fading in the new background after a release. releaseThumb sets it to 0 and onDraw
     * raises it back to 255.
     */
    private int thumbAlpha = 255;

    /**
     * Initializes the RangeBar view.
     *
     * @param context The Context to initialize the RangeBar in.
     */
    public RangeBar(final Context context) {
        super(context);
    }

    /**
     * Updates the location of the connecting line between the thumb and the
     * bar.
     */
    private void updateConnectingLine() {
        new ConnectingLine(getContext(), getYPos(), connectingLineWeight, connectingLineColor);
        invalidate();
    }

    /**
     * Updates the location of the thumb along the bar according to the left
     * index value.
     */
    private void updateThumb() {
        final Context context = getContext();
        final float yPos = getYPos();

        // Initialize thumbs with new images
        leftThumb = new Thumb(context, yPos, leftIndex, thumbColorNormal, thumbColorPressed, thumbRadius, thumbImageNormalDisarmed, thumbBackgroundNormalDisarmed, thumbImagePressedDisarmed, thumbBackgroundPressedDisarmed,
                              thumbImageNormalArmstay, thumbBackgroundNormalArmstay, thumbImagePressedArmstay, thumbBackgroundPressedArmstay,
                              thumbImageNormalArmed, thumbBackgroundNormalArmed, thumbImagePressedArmed, thumbBackgroundPressedArmed);
        final float marginLeft = getMarginLeft();
        final float barLength = getBarLength();
        // Ticks are evenly spaced: x = marginLeft + leftIndex / (tickCount - 1) * barLength. With
        // width 500, half thumb width 25 and 3 ticks, index 1 lands at 25 + 0.5 * 450 = 250.
        // tickCount must be at least 2 or the division is by zero.
        leftThumb.setPosition(marginLeft + (((float) leftIndex / (tickCount - 1)) * barLength));
        invalidate();
    }

    /**
     * Presses the thumb once a touch on it has lasted long enough.
     */
    private void onPressTimeout() {
        // Runs from pressRunnable 100 ms after an ACTION_DOWN near the thumb, unless a move off
        // the thumb or the end of the touch removed it first. The tick under the thumb at this
        // moment becomes the start tick for the release check.
        if (!leftThumb.isPressed()) {
            startPress(leftThumb);
            lastNTChLeftIndex = bar.getNearestIndex(leftThumb.getPosition());
            lastTickIndexLT = bar.getNearestIndex(leftThumb.getPosition());
            if (onRangeBarChangeListener != null) {
                // Both index arguments are the same tick here, so the listener learns that a drag
                // started without any tick change.
                onRangeBarChangeListener.onThumbMoving(this, bar.getNearestIndex(leftThumb.getPosition()), lastTickIndexLT);
            }
            lastTickIndexLT = bar.getNearestIndex(leftThumb.getPosition());
        }
    }

    /**
     * Returns dimension of length of the bar.
     */
    private float getBarLength() {
        // Before the first onSizeChanged there is no thumb, so the margin is 0 and the bar spans
        // the full width.
        return getWidth() - 2 * getMarginLeft();
    }

    private float getMarginLeft() {
        // calculate x-position of bar's left end
        float marginLeft = 0.f;
        if (leftThumb != null) {
            marginLeft = leftThumb.getHalfWidth();
        }
        return marginLeft;
    }

    /**
     * Return y-position of the bar.
     */
    private float getYPos() {
        return getHeight() / 2f;
    }

    /**
     * Returns the left index used to build the rangebar.
     */
    public int getLeftIndex() {
        return leftIndex;
    }

    /**
     * Returns the right index used to build the rangebar.
     */
    public int getRightIndex() {
        return rightIndex;
    }

    /**
     * Needs bar and leftThumb, which onSizeChanged creates. After a release thumbAlpha starts at
     * 0. Each frame draws at that alpha, adds 30 and asks for another frame in 10 ms. Frames 0,
     * 30, ..., 240 are drawn, then 270 falls through to the last branch, which sets it to 255.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Draw bar
        bar.draw(canvas);

        if (leftThumb.isPressed() && thumbAlpha == 255) {
            leftThumb.draw(canvas, bar.getNearestIndexExcluding(leftThumb.getPosition()),
                           bar.getDistancePercent(leftThumb.getPosition()), lastNTChLeftIndex,
                           255);
        } else if (thumbAlpha < 255) {
            // Fade the background in, in steps of 30
            leftThumb.draw(canvas, bar.getNearestIndexExcluding(leftThumb.getPosition()),
                           bar.getDistancePercent(leftThumb.getPosition()), lastNTChLeftIndex, thumbAlpha);
            thumbAlpha += 30;
            this.postInvalidateDelayed(10);
        } else {
            thumbAlpha = 255;
            leftThumb.draw(canvas, bar.getNearestIndexExcluding(leftThumb.getPosition()),
                           bar.getDistancePercent(leftThumb.getPosition()), lastNTChLeftIndex, thumbAlpha);
            // Once the fade is over the previous tick is dropped, so the background underneath
            // matches the current index.
            lastNTChLeftIndex = leftIndex;
        }
    }

    /**
     * Width keeps the offered size for EXACTLY and AT_MOST, otherwise it is 500 px. Height keeps
     * the offered size for EXACTLY, takes the smaller of it and 36 dp for AT_MOST, and gets 36 dp
     * when UNSPECIFIED.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // The RangeBar width should be as large as possible.
        if (widthMode != View.MeasureSpec.AT_MOST && widthMode != View.MeasureSpec.EXACTLY) {
            width = defaultWidth;
        }

        // The RangeBar height should be as small as possible.
        if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(defaultHeight, height);
        } else if (heightMode != View.MeasureSpec.EXACTLY) {
            height = defaultHeight;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Keys must match onSaveInstanceState. Background resources are not saved and keep their field
     * values. setIndexRange rebuilds the thumb from the restored values. It throws if the saved
     * indices do not fit the saved tick count, and it leaves firstSetTickCount false whatever was
     * restored.
     */
    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;

            tickCount = bundle.getInt("TICK_COUNT");
            tickHeight = bundle.getFloat("TICK_HEIGHT_DP");

            barWeight = bundle.getFloat("BAR_WEIGHT");
            barColor = bundle.getInt("BAR_COLOR");

            connectingLineWeight = bundle.getFloat("CONNECTING_LINE_WEIGHT");
            connectingLineColor = bundle.getInt("CONNECTING_LINE_COLOR");

            thumbImageNormalDisarmed = bundle.getInt("THUMB_IMAGE_NORMAL_DISARMED");
            thumbImagePressedDisarmed = bundle.getInt("THUMB_IMAGE_PRESSED_DISARMED");
            thumbImageNormalArmstay = bundle.getInt("THUMB_IMAGE_NORMAL_ARMSTAY");
            thumbImagePressedArmstay = bundle.getInt("THUMB_IMAGE_PRESSED_ARMSTAY");
            thumbImageNormalArmed = bundle.getInt("THUMB_IMAGE_NORMAL_ARMED");
            thumbImagePressedArmed = bundle.getInt("THUMB_IMAGE_PRESSED_ARMED");
            thumbRadius = bundle.getFloat("THUMB_RADIUS_DP");
            thumbColorNormal = bundle.getInt("THUMB_COLOR_NORMAL");
            thumbColorPressed = bundle.getInt("THUMB_COLOR_PRESSED");

            leftIndex = bundle.getInt("LEFT_INDEX");
            previousLeftIndex = bundle.getInt("LEFT_INDEX_P");
            rightIndex = bundle.getInt("RIGHT_INDEX");

            firstSetTickCount = bundle.getBoolean("FIRST_SET_TICK_COUNT");

            setIndexRange(leftIndex, rightIndex);

            // View accepts only the state its own onSaveInstanceState produced, so the nested
            // parcelable goes back here, not the bundle.
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));

            return;
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("TICK_COUNT", tickCount);
        bundle.putFloat("TICK_HEIGHT_DP", tickHeight);

        bundle.putFloat("BAR_WEIGHT", barWeight);
        bundle.putInt("BAR_COLOR", barColor);

        bundle.putFloat("CONNECTING_LINE_WEIGHT", connectingLineWeight);
        bundle.putInt("CONNECTING_LINE_COLOR", connectingLineColor);

        bundle.putInt("THUMB_IMAGE_NORMAL_DISARMED", thumbImageNormalDisarmed);
        bundle.putInt("THUMB_IMAGE_PRESSED_DISARMED", thumbImagePressedDisarmed);
        bundle.putInt("THUMB_IMAGE_NORMAL_ARMSTAY", thumbImageNormalArmstay);
        bundle.putInt("THUMB_IMAGE_PRESSED_ARMSTAY", thumbImagePressedArmstay);
        bundle.putInt("THUMB_IMAGE_NORMAL_ARMED", thumbImageNormalArmed);
        bundle.putInt("THUMB_IMAGE_PRESSED_ARMED", thumbImagePressedArmed);
        bundle.putFloat("THUMB_RADIUS_DP", thumbRadius);
        bundle.putInt("THUMB_COLOR_NORMAL", thumbColorNormal);
        bundle.putInt("THUMB_COLOR_PRESSED", thumbColorPressed);

        bundle.putInt("LEFT_INDEX", leftIndex);
        bundle.putInt("LEFT_INDEX_P", previousLeftIndex);
        bundle.putInt("RIGHT_INDEX", rightIndex);

        bundle.putBoolean("FIRST_SET_TICK_COUNT", firstSetTickCount);

        return bundle;
    }

    /**
     * Bar and thumb geometry depend on the view size, so both are rebuilt here. The thumb comes
     * first because the bar's inset is half the thumb width.
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        final Context context = getContext();
        final float yPos = h / 2f;

        leftThumb = new Thumb(context, yPos, leftIndex, thumbColorNormal, thumbColorPressed, thumbRadius, thumbImageNormalDisarmed, thumbBackgroundNormalDisarmed, thumbImagePressedDisarmed, thumbBackgroundPressedDisarmed,
                              thumbImageNormalArmstay, thumbBackgroundNormalArmstay, thumbImagePressedArmstay, thumbBackgroundPressedArmstay,
                              thumbImageNormalArmed, thumbBackgroundNormalArmed, thumbImagePressedArmed, thumbBackgroundPressedArmed);

        // The bar is inset by half the thumb width on each side
        final float marginLeft = leftThumb.getHalfWidth();
        final float barLength = w - 2 * marginLeft;
        bar = new Bar(context, marginLeft, yPos, barLength, tickCount, tickHeight, barWeight, barColor);

        // Same even spacing as in updateThumb.
        leftThumb.setPosition(marginLeft + (((float) leftIndex / (tickCount - 1)) * barLength));

        // Update left index
        final int newLeftIndex = bar.getThumbIndex(leftThumb);
        if (newLeftIndex != leftIndex) {
            leftIndex = newLeftIndex;

            // Change listener of index changes
            if (onRangeBarChangeListener != null) {
                leftThumb.setIndex(leftIndex);
                onRangeBarChangeListener.onRangeChanged(this, leftIndex, rightIndex, false);
            }
        }

        new ConnectingLine(context, yPos, connectingLineWeight, connectingLineColor);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            // A down near the thumb does not press it yet; pressRunnable does that after 100 ms.
            // The hit test measures against bar.getThumbX, not the thumb's stored position. The
            // down is consumed either way, so the rest of the gesture still arrives here.
            case MotionEvent.ACTION_DOWN:
                // get the location that was pressed
                if (leftThumb.isWithinRange(event.getX(), event.getY(),
                                            bar.getThumbX(leftThumb))) {
                    if (this.onRangeBarChangeListener != null) {
                        this.onRangeBarChangeListener.onPressStart();
                    }

                    handler.postDelayed(pressRunnable,
                                        100);
                }

                return true;
            case MotionEvent.ACTION_MOVE:
                // Remove press runnable if event moves outside of range.
                if (!leftThumb.isTouched(event.getX(), event.getY())) {
                    handler.removeCallbacks(pressRunnable);
                    // The synthetic ACTION_UP carries meta state -1, and the ACTION_UP branch uses
                    // that to skip handleTouchAt. It still cancels the pending press, tells the
                    // listener the press ended and lets the parent intercept again. Its
                    // coordinates are 0, 0.
                    dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                                          SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0, 0, -1));
                }

                if (leftThumb.isPressed()) {
                    // Sent on every move event while the thumb is pressed, not only once.
                    if (this.onRangeBarChangeListener != null) {
                        this.onRangeBarChangeListener.onPressStart();
                    }

                    dragThumbTo(event.getX());

                    // Keeps a scrolling parent from taking over the gesture while the thumb is
                    // dragged.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    // A move without a press reports the press as ended and leaves the event
                    // unhandled.
                    if (this.onRangeBarChangeListener != null) {
                        this.onRangeBarChangeListener.onPressEnd();
                    }
                    return false;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.onRangeBarChangeListener != null) {
                    this.onRangeBarChangeListener.onPressEnd();
                }
                this.getParent().requestDisallowInterceptTouchEvent(false);

                // Only a press that outlived the 100 ms timer, ended by a real up or cancel, leads
                // to a release. A shorter tap leaves the thumb where it is.
                if (event.getMetaState() != -1) {
                    if (leftThumb.isPressed()) {
                        handleTouchAt(event.getX(), event.getY());
                    }
                }

                // Cancel the pending press if the touch ends before it fires
                handler.removeCallbacks(pressRunnable);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the view, so
     * pressRunnable runs on that thread.
     */
    final Handler handler = new Handler();

    Runnable pressRunnable = new Runnable() {
        @Override
        public void run() {
            onPressTimeout();
        }
    };

    /**
     * Sets the color of the portions of the bar not traversed by a thumb.
     * <p>
     * The format for the color parameter for all set*Color() functions is
     * 0xAARRGGBB, where the alpha (A), red (R), green (G), and blue (B)
     * components are each one byte that describe how much that color
     * contributes. For example, 0xffff0000 is completely opaque red, whereas
     * 0x7700ff00 is a partially transparent green.
     *
     * @param barColor The desired color.
     */
    public void setBarColor(final int barColor) {
        this.barColor = barColor;

        rebuildBar();
    }

    /**
     * PUBLIC API method that sets the weight of the bar.
     *
     * @param barWeight The desired weight.
     */
    public void setBarWeight(final float barWeight) {
        this.barWeight = barWeight;

        rebuildBar();
    }

    /**
     * Sets the color of the line connecting the displayed thumb and its
     * location on the bar.
     *
     * @param connectingLineColor The desired color.
     */
    public void setConnectingLineColor(final int connectingLineColor) {
        this.connectingLineColor = connectingLineColor;

        updateConnectingLine();
    }

    /**
     * Sets the weight of the line connecting the displayed thumb and its
     * location on the bar.
     *
     * @param connectingLineWeight The desired weight.
     */
    public void setConnectingLineWeight(final float connectingLineWeight) {
        this.connectingLineWeight = connectingLineWeight;

        updateConnectingLine();
    }

    /**
     * Sets the left index.
     *
     * @param leftIndex The left index (0..mTickCount - 1).
     */
    public void setIndex(final int leftIndex) {

        // leftIndex is stored before setIndexRange runs, so that call sees no change and does not
        // notify again. The listener gets one update, with isFinalUpdate false.
        if (leftIndex != this.leftIndex) {
            this.leftIndex = leftIndex;

            if (leftThumb != null) {
                leftThumb.setIndex(this.leftIndex);
            }

            if (this.onRangeBarChangeListener != null) {
                this.onRangeBarChangeListener.onRangeChanged(this, leftIndex, rightIndex, false);
            }
            setIndexRange(leftIndex, rightIndex);
        }
    }

    /**
     * Sets the listener for range bar events.
     *
     * @param onRangeBarChangeListener The listener for range bar events.
     */
    public void setOnRangeBarChangeListener(
            final OnRangeBarChangeListener onRangeBarChangeListener) {
        this.onRangeBarChangeListener = onRangeBarChangeListener;
    }

    /**
     * PUBLIC API method that sets the color of the circular thumb.
     *
     * @param thumbColorNormal The desired color.
     */
    public void setThumbColorNormal(final int thumbColorNormal) {
        this.thumbColorNormal = thumbColorNormal;

        updateThumb();
    }

    /**
     * PUBLIC API method that sets the color of the circular thumb when it is
     * pressed.
     *
     * @param thumbColorPressed The desired color.
     */
    public void setThumbColorPressed(final int thumbColorPressed) {
        this.thumbColorPressed = thumbColorPressed;

        updateThumb();
    }

    /**
     * Sets the image resource of the thumb in its normal, disarmed state.
     *
     * @param thumbImageNormal The drawable resource id.
     */
    public void setThumbImageNormal(final int thumbImageNormal) {
        this.thumbImageNormalDisarmed = thumbImageNormal;
        updateThumb();
    }

    /**
     * Sets the image resource of the thumb in its pressed, disarmed state.
     *
     * @param thumbImagePressed The drawable resource id.
     */
    public void setThumbImagePressed(final int thumbImagePressed) {
        this.thumbImagePressedDisarmed = thumbImagePressed;
        updateThumb();
    }

    /**
     * PUBLIC API method that sets the radius of the circular thumb.
     *
     * @param thumbRadiusDP The desired radius in density independent pixels.
     */
    public void setThumbRadius(final float thumbRadiusDP) {
        this.thumbRadius = thumbRadiusDP;

        updateThumb();
    }

    /**
     * PUBLIC API method that sets the ticks between positions along the bar.
     *
     * @param tickCount The desired number of ticks.
     */
    public void setTickCount(final int tickCount) {
        // Fewer than 2 ticks would make the tick spacing divide by zero.
        if (!isValidTickCount(tickCount)) {
            throw new IllegalArgumentException(
                    "tickCount less than 2; invalid tickCount.");
        }

        this.tickCount = tickCount;

        // Until the first press or setIndexRange call, a new tick count puts the thumb on the
        // first tick. Afterwards the index is kept unless it no longer fits.
        if (firstSetTickCount) {
            leftIndex = 0;
            rightIndex = this.tickCount - 1;

            // Call listener
            if (onRangeBarChangeListener != null) {
                leftThumb.setIndex(leftIndex);
                onRangeBarChangeListener.onRangeChanged(this, leftIndex, rightIndex, true);
            }
        }

        // If a thumb is out of bounds, reset thumbs to ends.
        if (isIndexOutOfRange(leftIndex, rightIndex)) {
            leftIndex = 0;
            rightIndex = this.tickCount - 1;

            if (onRangeBarChangeListener != null) {
                leftThumb.setIndex(leftIndex);
                onRangeBarChangeListener.onRangeChanged(this, leftIndex, rightIndex, true);
            }
        }

        // The bar is rebuilt before the thumb, so its inset comes from the current thumb's half
        // width.
        rebuildBar();
        updateThumb();
    }

    /**
     * Uses the current view size. Before layout the width is 0; onSizeChanged replaces this bar
     * once the size is known.
     */
    private void rebuildBar() {
        final float yPos = getYPos();
        final float marginLeft = getMarginLeft();
        bar = new Bar(getContext(), marginLeft, yPos,
                      getBarLength(), tickCount, tickHeight, barWeight, barColor);
        invalidate();
    }

    /**
     * Sets the height of the ticks in the range bar.
     *
     * @param height Height of the ticks.
     */
    public void setTickHeight(final float height) {
        tickHeight = height;

        rebuildBar();
    }

    /**
     * Handle a {@link MotionEvent#ACTION_UP} or {@link MotionEvent#ACTION_CANCEL} event.
     *
     * @param x The x-coordinate of the up action.
     * @param y The y-coordinate of the up action.
     */
    private void handleTouchAt(final float x, final float y) {
        // onTouchEvent calls this only while the thumb is pressed.
        if (leftThumb.isPressed()) {
            releaseThumb(leftThumb);
        } else {
            // Get difference in x-movement.
            final float xDiff = Math.abs(leftThumb.getPosition() - x);

            leftThumb.setPosition(x);

            releaseThumb(leftThumb);

            // Update index
            int newLeftIndex;
            newLeftIndex = bar.getThumbIndex(leftThumb);
            if (newLeftIndex != leftIndex) {
                leftIndex = newLeftIndex;

                // call onRangeChanged
                if (onRangeBarChangeListener != null) {
                    leftThumb.setIndex(leftIndex);
                    onRangeBarChangeListener.onRangeChanged(this, leftIndex, rightIndex, true);
                }
            }
        }
    }

    /**
     * Moves the pressed thumb to the given x-coordinate while dragging.
     */
    private void dragThumbTo(final float x) {
        // onThumbMoving fires only when the nearest tick under the finger changes, giving the new
        // and the previous tick. That tick is taken from the raw x, even when x lies beyond the
        // bar and the thumb did not move.
        if (leftThumb.isPressed()) {
            setThumbPosition(leftThumb, x);
            if (lastTickIndexLT != bar.getNearestIndex(x)) {
                if (onRangeBarChangeListener != null) {
                    onRangeBarChangeListener.onThumbMoving(this, bar.getNearestIndex(x), lastTickIndexLT);
                }
            }

            lastTickIndexLT = bar.getNearestIndex(x);

        }

        // leftIndex follows the thumb during the drag and is reported as a non-final update.
        final int newLeftIndex = bar.getThumbIndex(leftThumb);
        if (newLeftIndex != leftIndex) {
            leftIndex = newLeftIndex;

            // Call listener
            if (onRangeBarChangeListener != null) {
                leftThumb.setIndex(leftIndex);
                onRangeBarChangeListener.onRangeChanged(this, leftIndex, rightIndex, false);
            }
        }
    }

    /**
     * Sets the start of focus (pressed) on a thumb.
     */
    private void startPress(final Thumb thumb) {
        // Once the user has pressed the thumb, setTickCount no longer moves it back to the first
        // tick.
        if (firstSetTickCount) {
            firstSetTickCount = false;
        }
        thumb.press();
        invalidate();
    }

    /**
     * Releases a thumb, snaps it to a tick and notifies the listener.
     */
    private void releaseThumb(final Thumb currThumb) {
        // Whether the thumb may snap to the tick it was released at
        boolean indexPointDidntChangeLT = false;

        // Snap to the nearest tick if the transition is allowed, else back to the last tick
        float x;

        // The check runs from the tick held when the press began to the tick nearest the release
        // point. If the move is allowed, the thumb snaps to that tick and leftIndex is reported.
        // Otherwise it snaps back to the start tick and that tick is reported. With 3 ticks, a
        // drag from 0 to 2 is kept, while 1 to 2 returns to 1.
        if (isAllowedIndexTransition(lastNTChLeftIndex, bar.getThumbIndex(leftThumb))) {
            x = bar.getThumbX(currThumb);
            indexPointDidntChangeLT = true;
        } else {
            x = bar.getTickX(lastNTChLeftIndex);
            leftIndex = lastNTChLeftIndex;
        }

        // Set thumbs
        currThumb.setPosition(x);

        currThumb.release();
        // Starts the background fade in onDraw.
        thumbAlpha = 0;
        invalidate();

        if (onRangeBarChangeListener != null) {
            // Call onRangeChanged listener
            if (indexPointDidntChangeLT) {
                leftThumb.setIndex(leftIndex);
            } else {
                leftThumb.setIndex(lastNTChLeftIndex);
            }
            // previousLeftIndex only records leftIndex as of the last release. It is saved and
            // restored with the view state.
            if (leftIndex != previousLeftIndex) {
                previousLeftIndex = leftIndex;
            }
            if (indexPointDidntChangeLT) {
                onRangeBarChangeListener.onRangeChanged(this, leftIndex, rightIndex, true);
            } else {
                onRangeBarChangeListener.onRangeChanged(this, lastNTChLeftIndex, rightIndex, true);
            }
        }
    }

    /**
     * Moves the thumb to the given x-coordinate if it lies within the bar.
     */
    private void setThumbPosition(final Thumb thumb, final float x) {
        // An x beyond either end of the bar is ignored, not clamped, so the thumb stays at its
        // last in-range position.
        if (x < bar.getLeftX()) {
        } else if (x > bar.getRightX()) {
        } else {
            thumb.setPosition(x);
            invalidate();
        }
    }

    /**
     * Initializes the RangeBar view.
     */
    public RangeBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // getting attr's arrays from xml
        readAttributes(context, attrs);
    }

    /**
     * Initializes the RangeBar view.
     */
    public RangeBar(final Context context, final AttributeSet attrs,
                    final int defStyle) {
        super(context, attrs, defStyle);

        // getting attr's arrays from xml
        readAttributes(context, attrs);
    }

    private boolean isValidTickCount(final int tickCount) {
        return tickCount > 1;
    }

    /**
     * Checks if the index values exceed the range of the tickCount.
     */
    private boolean isIndexOutOfRange(final int leftThumbIndex,
                                      final int rightThumbIndex) {
        // Both indices must lie in 0..tickCount - 1.
        return leftThumbIndex < 0 || leftThumbIndex >= tickCount
                || rightThumbIndex < 0 || rightThumbIndex >= tickCount;
    }

    /**
     * Whether the thumb may move from the last tick to the new one.
     */
    private boolean isAllowedIndexTransition(final int lastTickIndex, final int newTickIndex) {
        // Only moves between tick 0 and tick 1 or 2, in either direction, are allowed. 1 to 2, 2
        // to 1 and staying on the same tick return false. Staying put still ends on that tick,
        // because the snap-back target is the start tick.
        if (lastTickIndex == 0 && newTickIndex == 1) {
            return true;
        }
        if (lastTickIndex == 0 && newTickIndex == 2) {
            return true;
        }

        if (lastTickIndex == 1 && newTickIndex == 0) {
            return true;
        }
        if (lastTickIndex == 2 && newTickIndex == 0) {
            return true;
        }

        return false;
    }

    /**
     * Sets the index range.
     *
     * @param leftThumbIndex  The left index (0..mTickCount - 1).
     * @param rightThumbIndex The right index (0..mTickCount - 1).
     */
    public void setIndexRange(final int leftThumbIndex, final int rightThumbIndex) {
        // Throws before any state changes if an index is out of range. The listener hears only
        // about a change of the left index, always as a final update. A change of rightIndex alone
        // goes unreported.
        if (isIndexOutOfRange(leftThumbIndex, rightThumbIndex)) {
            throw new IllegalArgumentException(
                    "A thumb index is out of bounds. Check that it is between 0 and mTickCount - 1");
        }

        if (firstSetTickCount) {
            firstSetTickCount = false;
        }

        // Check if left index changed
        boolean leftIndexChanged = false;
        if (leftIndex != leftThumbIndex) {
            // The left index changed
            leftIndexChanged = true;
        }
        // Store the new thumb indices
        leftIndex = leftThumbIndex;
        rightIndex = rightThumbIndex;


        updateThumb();

        // Call listener
        if (onRangeBarChangeListener != null) {
            leftThumb.setIndex(leftIndex);
            if (leftIndexChanged) {
                onRangeBarChangeListener.onRangeChanged(this, leftIndex, rightIndex, true);
            }
        }
        invalidate();
        requestLayout();
    }


    /**
     * getDimension returns pixels. A valid tickCount from XML puts the thumb on the first tick.
     * Background resources are not read from XML and keep their field values.
     */
    private void readAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                                                                     R.styleable.RangeBar, 0, 0);

        try {
            // Gets the number of ticks; default 3.
            final Integer newTickCount = attributes.getInteger(R.styleable.RangeBar_tickCount, 3);

            if (isValidTickCount(newTickCount)) {
                tickCount = newTickCount;
                leftIndex = 0;
                rightIndex = tickCount - 1;

                // Issue listener call
                if (onRangeBarChangeListener != null) {
                    leftThumb.setIndex(leftIndex);
                    onRangeBarChangeListener.onRangeChanged(this, leftIndex, rightIndex, true);
                }
            }

            // Gets the height of ticks; default 24.
            tickHeight = attributes.getDimension(R.styleable.RangeBar_tickHeight, 24f);

            // Gets the weight of bar; default 2.
            barWeight = attributes.getDimension(R.styleable.RangeBar_barWeight, 2f);

            // Gets the color of bar; default #CCCCCC.
            barColor = attributes.getColor(R.styleable.RangeBar_barColor, 0xFFCCCCCC);

            // Gets the weight of connecting lines; default 4.
            connectingLineWeight =
                    attributes.getDimension(R.styleable.RangeBar_connectingLineWeight, 4f);

            // Gets the color of connecting lines; default #33B5E5.
            connectingLineColor =
                    attributes.getColor(R.styleable.RangeBar_connectingLineColor, 0xFF33B5E5);

            // Gets the radius of thumbs; default -1 (unset).
            thumbRadius = attributes.getDimension(R.styleable.RangeBar_thumbRadius, -1);

            // Gets the resource Id of thumb image, for state 'normal'.
            thumbImageNormalDisarmed =
                    attributes.getResourceId(
                            R.styleable.RangeBar_thumbImageNormal_disarmed,
                            R.drawable.ic_area_control_thumb_disarmed_normal);

            // Gets the resource Id of thumb image, for state 'pressed'.
            thumbImagePressedDisarmed =
                    attributes.getResourceId(
                            R.styleable.RangeBar_thumbImagePressed_disarmed,
                            R.drawable.ic_area_control_thumb_disarmed_pressed);

            // Gets the color of the thumb, for state 'normal'; default -1 (unset).
            thumbColorNormal = attributes.getColor(R.styleable.RangeBar_thumbColorNormal, -1);

            // Gets the color of the thumb, for state 'pressed'; default -1 (unset).
            thumbColorPressed = attributes.getColor(R.styleable.RangeBar_thumbColorPressed, -1);

        } finally {
            // The TypedArray goes back to the pool even if reading an attribute throws.
            attributes.recycle();
        }
    }

    /**
     * An interface for receiving callbacks when the indices have changed.
     */
    public interface OnRangeBarChangeListener {
        /**
         * Called when the thumb index has changed.
         *
         * @param rangeBar        The RangeBar that is being changed.
         * @param leftThumbIndex  The left thumb index (of 0..mTickCount-1).
         * @param rightThumbIndex The right thumb index (of 0..mTickCount-1).
         */
        void onRangeChanged(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex, boolean isFinalUpdate);

        /**
         * Called when a press starts, with both indices equal, and during a drag whenever the
         * nearest tick changes.
         */
        void onThumbMoving(RangeBar rangeBar, int tickIndex, int previousTickIndex);

        /**
         * Called when the thumb is pressed.
         */
        void onPressStart();

        /**
         * Called when the press on the thumb ends.
         */
        void onPressEnd();
    }
}
