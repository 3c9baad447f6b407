/*
 * Builds an antialiased paint for a connecting line in the given color, converting the stroke
 * width from dp to screen pixels with the display metrics of the passed context.
 */
package com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

class ConnectingLine {
    private final float strokeWidth;
    private final Paint paint;

    ConnectingLine(Context context, float y, float strokeWidth, int color) {
        this.strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                strokeWidth,
                context.getResources().getDisplayMetrics()
        );
        this.paint = new Paint();
        this.paint.setColor(color);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setAntiAlias(true);

    }
}
