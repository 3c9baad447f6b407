/*
 * An image button with an extra custom state_on drawable state that its background or image
 * selectors can react to. setOn keeps the flag, and refreshDrawableState makes the framework call
 * onCreateDrawableState again, which adds state_on while the flag is true.
 */
package com.ixtero.eldes.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageButton;

import com.ixtero.eldes.R;

public class CustomImageButton extends AppCompatImageButton {

    private static final int[] STATE_ON_ATTRS = {
            R.attr.state_on,
    };
    private boolean on = false;

    public CustomImageButton(Context context) {
        super(context);
    }

    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserving extraSpace + 1 leaves room for mergeDrawableStates to add the single state_on
        // attribute.
        int[] states = super.onCreateDrawableState(extraSpace + 1);
        if (on) {
            ImageButton.mergeDrawableStates(states, STATE_ON_ATTRS);
        }
        return states;
    }

    public void setOn(boolean on) {
        this.on = on;
        refreshDrawableState();
    }
}
