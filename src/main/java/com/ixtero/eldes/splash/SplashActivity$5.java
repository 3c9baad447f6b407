package com.ixtero.eldes.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;

import com.ixtero.eldes.menu.MenuActivity;

class SplashActivity$5 implements Animation.AnimationListener {
    final SplashActivity activity;

    SplashActivity$5(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        final Intent menuIntent = new Intent(activity, MenuActivity.class);
        final Intent opIntent = activity.getIntent();

        if (opIntent != null) {
            final Bundle extras = opIntent.getExtras();
            if (extras != null) {
                menuIntent.putExtras(extras);
            }
        }

        activity.startActivity(menuIntent);
        activity.finish();
        // 0, 0 turns off the transition animation for this switch only.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
