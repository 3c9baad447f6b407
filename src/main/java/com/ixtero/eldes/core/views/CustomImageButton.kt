/*
 * Submit-style image button driven by setState, which takes a checked flag kept in a field and an
 * enabled flag used only for that call. The flags pick one of four background drawables, and
 * checked also adds state_checked to the drawable state.
 */
package com.ixtero.eldes.core.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ixtero.eldes.R

class CustomImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) :
        androidx.appcompat.widget.AppCompatImageButton(context, attrs, defStyleAttr) {
    private var checked = false

    /**
     * Starts with the disabled, unchecked background and no image until setState is called with
     * stateEnabled true.
     */
    init {
        updateBackground(false)
    }

    /**
     * Example: checked true with stateEnabled false picks ic_submit_button_disabled_selected.
     */
    private fun updateBackground(stateEnabled: Boolean) {
        background = if (stateEnabled) {
            if (checked) ContextCompat.getDrawable(context, R.drawable.ic_submit_button_selected) else ContextCompat.getDrawable(context, R.drawable.ic_submit_button_enabled)
        } else {
            if (checked) ContextCompat.getDrawable(context, R.drawable.ic_submit_button_disabled_selected) else ContextCompat.getDrawable(context, R.drawable.ic_submit_button_disabled)
        }
    }

    private fun updateImage() {
        if (checked) {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_forward_black_24dp))
        } else {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_alert))
        }
    }

    /**
     * checked must be stored first, because updateBackground and onCreateDrawableState both read
     * it. When stateEnabled is false the image keeps whatever was last set.
     */
    fun setState(checked: Boolean, stateEnabled: Boolean) {
        this.checked = checked
        updateBackground(stateEnabled)
        refreshDrawableState()
        if (stateEnabled) {
            updateImage()
        }
    }


    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so mergeDrawableStates has room to write state_checked into
        // the array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (checked) {
            View.mergeDrawableStates(drawableState, intArrayOf(R.attr.state_checked))
        }
        return drawableState
    }
}
