/*
 * Supplies BindingActivity with a function that inflates the splash layout's binding from a
 * LayoutInflater.
 */
package com.ixtero.eldes.features.splash

import databinding.ActivitySplashBinding
import android.view.LayoutInflater

internal object BindingInflater : (LayoutInflater) -> ActivitySplashBinding {
    override fun invoke(inflater: LayoutInflater): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(inflater)
    }
}
