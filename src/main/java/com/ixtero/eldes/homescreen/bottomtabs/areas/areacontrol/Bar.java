/*
 * Draws a horizontal track with evenly spaced tick marks and maps x positions to tick indices for
 * the range bar's thumb. The constructor fixes the geometry, so snapping a thumb, finding the
 * nearest or second-nearest tick and measuring distance from a tick all use one tick spacing.
 */
package com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

class Bar {

    private final float leftX;
    private final float rightX;
    private final Paint paint;
    private final float tickTop;
    private final float tickBottom;
    private final float tickHeight;
    private final float y;
    private int tickCount;
    private float tickDistance;

    Bar(Context context, float x, float y, float length, int tickCount, float tickHeight, float barWeight, int tickColor) {

        this.leftX = x;
        this.rightX = x + length;
        this.y = y;
        // The stored count is the number of gaps, one less than the ticks passed in; for length
        // 200 and 3 ticks it is 2 and the spacing is 100.
        this.tickCount = tickCount - 1;
        this.tickDistance = length / this.tickCount;

        // Only tick height is converted from dp to pixels; x, y, length and bar weight are used as
        // given.
        this.tickHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tickHeight, context.getResources().getDisplayMetrics());
        this.tickTop = this.y - this.tickHeight / 2;
        this.tickBottom = this.y + this.tickHeight / 2;

        this.paint = new Paint();
        this.paint.setColor(tickColor);
        this.paint.setStrokeWidth(barWeight);
        this.paint.setAntiAlias(true);
    }

    float getLeftX() {
        return leftX;
    }

    void draw(Canvas canvas) {
        // draw horizontal line for the bar
        canvas.drawLine(
                leftX, y,           // startX, startY
                rightX, y,  // endX, endY
                paint
        );

        drawTicks(canvas);
    }

    float getRightX() {
        return this.rightX;
    }

    /**
     * Distance from x to the nearest tick as a percentage of half the spacing. With spacing 100, x
     * at 50 past a tick gives 50 / 100 * 2 * 100 = 100, and x on a tick gives 0.
     */
    float getDistancePercent(float x) {
        float poz = this.getTickX(tickCount);
        for (int i = 0; i <= tickCount; ++i) {
            float delta = getTickX(i) - x;
            if (Math.abs(delta) < poz) {
                poz = Math.abs(delta);
            }
        }

        return (poz / this.tickDistance) * 2 * 100;
    }

    /**
     * Returns the second-closest tick by skipping the nearest one on each pass; if nothing beats
     * the starting bound it returns 0.
     */
    int getNearestIndexExcluding(float x) {
        float poz = this.getTickX(tickCount);
        int nearest = 0;
        for (int i = 0; i <= tickCount; ++i) {
            float delta = getTickX(i) - x;
            if (Math.abs(delta) < poz && i != this.getNearestIndex(x)) {
                poz = Math.abs(delta);
                nearest = i;
            }
        }

        return nearest;
    }

    float getTickX(int i) {
        return this.leftX + i * this.tickDistance;
    }

    int getNearestIndex(float x) {
        float poz = this.getTickX(tickCount);
        int nearest = 0;
        for (int i = 0; i <= tickCount; ++i) {
            float delta = getTickX(i) - x;
            if (Math.abs(delta) < poz) {
                poz = Math.abs(delta);
                nearest = i;
            }
        }

        return nearest;
    }

    float getThumbX(Thumb thumb) {
        int index = getThumbIndex(thumb);
        return this.leftX + index * this.tickDistance;
    }

    int getThumbIndex(Thumb thumb) {
        // Adding half a spacing before the integer cast rounds to the closest tick: with left 0
        // and spacing 100, a thumb at 149 gives 1 and one at 151 gives 2.
        return (int) ((thumb.getPosition() - this.leftX + tickDistance / 2) / this.tickDistance);
    }


    private void drawTicks(Canvas canvas) {
        // draw tick for every index
        for (int i = 0; i < tickCount; ++i) {
            float x = i * this.tickDistance + this.leftX;
            canvas.drawLine(
                    x, this.tickTop,
                    x, this.tickBottom,
                    paint
            );
        }
        canvas.drawLine(
                this.rightX, this.tickTop,
                this.rightX, this.tickBottom,
                this.paint
        );
    }
}
