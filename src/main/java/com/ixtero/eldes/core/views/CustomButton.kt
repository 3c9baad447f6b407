/*
 * Button that keeps its on/off state in the selected flag, then refreshes selector drawables.
 */
package com.ixtero.eldes.core.views

import android.content.Context
import android.util.AttributeSet

class CustomButton(context: Context, attrs: AttributeSet?) :  androidx.appcompat.widget.AppCompatButton(context, attrs) {
    fun setOn(on: Boolean) {
        isSelected = on
        refreshDrawableState()
    }

}
