/*
 * Shows a full-screen splash: three frame views and a logo are sized as fractions of the screen,
 * then grow and fade in on staggered timers. A nearly invisible scale animation on the second
 * frame acts as the timer, and when it ends the dialog dismisses itself and calls markDayReady on
 * the hosting activity. Both the end path and the cancel path cast the host to MainMenu, so the
 * dialog must be shown from that activity.
 */
package com.miritra.connectpipes.plumber.gamedell;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.miritra.connectpipes.plumber.gamedell.housing_ad.DimensionUtils;

public class SplashDialog extends DialogFragment implements Animation.AnimationListener{
	private View frameOne;
	private View frameTwo;
	private View frameThree;
	private View splashView;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The layout is inflated with no parent; sizeViews runs after setContentView, which is
		// what gives this root view its layout params.
		splashView = getActivity().getLayoutInflater().inflate(R.layout.splash_screen_layout, null);
		frameOne = splashView.findViewById(R.id.splash_frame_1);
		frameTwo = splashView.findViewById(R.id.splash_frame_2);
		frameThree = splashView.findViewById(R.id.splash_frame_3);
		Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		// Back presses and outside touches do not close it; the timer animation ending does.
		dialog.setCancelable(false);
		dialog.setContentView(splashView);
		sizeViews();
		animateFrames();
		return dialog;
	}

	/**
	 * Stretches the root to the screen and sizes the three frames the same way: width 70% of the
	 * screen width, height three quarters of that, and top margin 20% of the screen height. If
	 * percentOfWidth(70) gives 756, the height is (int)(0.75 * 756) = 567. The logo takes 80% of
	 * the width and 15% of the height, with a bottom margin of 40% of the height.
	 */
	private void sizeViews() {
		splashView.getLayoutParams().width = DimensionUtils.getScreenWidth();
		splashView.getLayoutParams().height = DimensionUtils.getScreenHeight();
		System.out
				.println("SPLASH__ w and h = " + splashView.getLayoutParams().width + " " + splashView.getLayoutParams().height);
		System.out.println("SPLASH__ screen height = " + DimensionUtils.getScreenHeight());

		// The casts require the frames and logo to sit directly inside a RelativeLayout.
		RelativeLayout.LayoutParams frameOneParams = (RelativeLayout.LayoutParams) splashView
				.findViewById(R.id.splash_frame_1).getLayoutParams();
		RelativeLayout.LayoutParams frameTwoParams = (RelativeLayout.LayoutParams) splashView
				.findViewById(R.id.splash_frame_2).getLayoutParams();
		RelativeLayout.LayoutParams frameThreeParams = (RelativeLayout.LayoutParams) splashView
				.findViewById(R.id.splash_frame_3).getLayoutParams();
		RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) splashView
				.findViewById(R.id.companyNameimage).getLayoutParams();
		int frameSize = DimensionUtils.percentOfWidth(70);
		int frameRatioHeigth = (int) (0.75f * frameSize);
		int frameTopMargin = DimensionUtils.percentOfHeight(20);
		frameOneParams.width = frameSize; frameOneParams.height = frameRatioHeigth; frameOneParams.topMargin = frameTopMargin;
		frameTwoParams.width = frameSize; frameTwoParams.height = frameRatioHeigth; frameTwoParams.topMargin = frameTopMargin;
		frameThreeParams.width = frameSize; frameThreeParams.height = frameRatioHeigth; frameThreeParams.topMargin = frameTopMargin;
		imageParams.width = DimensionUtils.percentOfWidth(80); imageParams.height = DimensionUtils.percentOfHeight(15);
		imageParams.bottomMargin = DimensionUtils.percentOfHeight(40);
	}

	/**
	 * Timeline in milliseconds: frame two grows from 0 to 1500, frame one from 300 to 1800 and
	 * frame three from 600 to 2100. Each frame scales up from nothing about its own centre while
	 * fading in. The logo fades in and grows from half size from 0 to 2100. The timer runs from
	 * 2100 to 3100, so the splash closes a second after everything has settled.
	 */
	private void animateFrames() {
		AnimationSet frameOneAnim = new AnimationSet(true);
		ScaleAnimation frameOneScaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Fill before keeps the frame at scale 0 during its start delay instead of showing it at
		// full size, and fill after holds the final state.
		frameOneScaleAnim.setFillBefore(true); 
		frameOneScaleAnim.setFillAfter(true);
		frameOneScaleAnim.setStartOffset(300);
		frameOneScaleAnim.setDuration(1500);
		AlphaAnimation alphaAnimOne = new AlphaAnimation(0, 1);
		alphaAnimOne.setFillAfter(true);
		alphaAnimOne.setFillBefore(true);
		alphaAnimOne.setDuration(1500);
		alphaAnimOne.setStartOffset(300);
		frameOneAnim.addAnimation(frameOneScaleAnim);
		frameOneAnim.addAnimation(alphaAnimOne);
		frameOne.startAnimation(frameOneAnim);
		ScaleAnimation frameTwoScaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		AnimationSet setTwo = new AnimationSet(true);
		frameTwoScaleAnim.setStartOffset(0);
		frameTwoScaleAnim.setFillBefore(true);
		frameTwoScaleAnim.setFillAfter(true);
		frameTwoScaleAnim.setDuration(1500);
		AlphaAnimation frameTwoAlpha = new AlphaAnimation(0, 1);
		frameTwoAlpha.setFillAfter(true);
		frameTwoAlpha.setFillBefore(true);
		frameTwoAlpha.setDuration(1500);
		frameTwoAlpha.setStartOffset(0);
		// near no-op animation whose end signals that the splash is finished
		ScaleAnimation dayScaleAnimation = new ScaleAnimation(0.9999f, 1, 0.9999f, 1);
		dayScaleAnimation.setDuration(1000);
		dayScaleAnimation.setStartOffset(2100);
		// The listener sits on this child alone, so only its end triggers onAnimationEnd.
		dayScaleAnimation.setAnimationListener(this);
		setTwo.addAnimation(dayScaleAnimation);
		setTwo.addAnimation(frameTwoScaleAnim);
		setTwo.addAnimation(frameTwoAlpha);
		frameTwo.startAnimation(setTwo);
		ScaleAnimation frameThreeScaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		AnimationSet setThree = new AnimationSet(true);
		frameThreeScaleAnim.setStartOffset(600);
		frameThreeScaleAnim.setDuration(1500);
		frameThreeScaleAnim.setFillBefore(true);
		frameThreeScaleAnim.setFillAfter(true);
		AlphaAnimation frameThreeAlphaAnimation = new AlphaAnimation(0, 1);
		frameThreeAlphaAnimation.setFillAfter(true);
		frameThreeAlphaAnimation.setFillBefore(true);
		frameThreeAlphaAnimation.setDuration(1500);
		frameThreeAlphaAnimation.setStartOffset(600);
		setThree.addAnimation(frameThreeScaleAnim);
		setThree.addAnimation(frameThreeAlphaAnimation);
		frameThree.startAnimation(setThree);

		AnimationSet setLogo = new AnimationSet(true);
		AlphaAnimation logoAlphaAnimation = new AlphaAnimation(0, 1);
		logoAlphaAnimation.setDuration(2100);
		logoAlphaAnimation.setFillAfter(true);
		logoAlphaAnimation.setFillBefore(true);
		setLogo.addAnimation(logoAlphaAnimation);
		ScaleAnimation logoScaleAnimation = new ScaleAnimation(0.5f, 1, 0.5f, 1,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		logoScaleAnimation.setDuration(2100);
		logoScaleAnimation.setFillAfter(true);
		logoScaleAnimation.setFillBefore(true);
		setLogo.addAnimation(logoScaleAnimation);
		splashView.findViewById(R.id.companyNameimage).startAnimation(setLogo);
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		dismiss();
		((MainMenu)getActivity()).markDayReady();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	/**
	 * Left empty, so the base class's saving of the dialog state is skipped.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		dismiss();
		((MainMenu)getActivity()).markDayReady();
	}
}
