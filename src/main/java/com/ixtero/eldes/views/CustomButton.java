/*
 * A button that can carry an extra custom state_on drawable state, so selectors in its background
 * can style an "on" look. setOn stores the flag and calls refreshDrawableState, which makes the
 * view rebuild its state set through onCreateDrawableState.
 */
package com.ixtero.eldes.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;

import com.ixtero.eldes.R;

public class CustomButton extends AppCompatButton {

    private static final int[] STATE_ON_ATTRS = {
            R.attr.state_on,
    };
    private boolean on = false;

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that mergeDrawableStates has room to append state_on to
        // the inherited states.
        int[] states = super.onCreateDrawableState(extraSpace + 1);
        if (on) {
            Button.mergeDrawableStates(states, STATE_ON_ATTRS);
        }
        return states;
    }

    public void setOn(boolean on) {
        this.on = on;
        refreshDrawableState();
    }
}
