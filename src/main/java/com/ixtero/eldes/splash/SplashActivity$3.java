package com.ixtero.eldes.splash;

import android.content.Intent;
import android.view.animation.Animation;

import com.ixtero.eldes.R;
import com.ixtero.eldes.homescreen.HomeScreenActivity;

class SplashActivity$3 implements Animation.AnimationListener {
	final SplashActivity activity;

	SplashActivity$3(final SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(final Animation animation) {}

	@Override
	public void onAnimationEnd(final Animation animation) {
		activity.startActivity(new Intent(activity, HomeScreenActivity.class));
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_slide_in_bottom_fade, R.anim.activity_stay);
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {}
}
