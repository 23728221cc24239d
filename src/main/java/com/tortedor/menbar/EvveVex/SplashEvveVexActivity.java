/*
 * Runs the splash screen's timeline. onCreate plays fade_in on the root layout, posts
 * FadeOutRunnable at 2500 ms, and schedules OpenLibraryRunnable at 4600 ms, which opens
 * EvveVexActivity and finishes this activity. Both delays are counted from onCreate, so there are
 * 2100 ms between the start of the fade-out and the switch.
 */
package com.tortedor.menbar.EvveVex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.tortedor.menbar.R;

public class SplashEvveVexActivity extends Activity implements Animation.AnimationListener{

	
	
	void scheduleNextScreen(){
		
		Runnable nextScreenRun = new OpenLibraryRunnable(this) ;
		
		// new Handler() binds to the calling thread's Looper, here the main thread from onCreate,
		// so the runnable runs on the UI thread.
		new Handler().postDelayed(nextScreenRun, 4600) ;
		
	}
	
	
	
	void playAnimation(int animationId){
		
		LinearLayout lin=(LinearLayout)findViewById(R.id.lin_layout);

		// Each call loads a new Animation from the resource id and starts it on lin_layout,
		// replacing any animation still running there.
		Animation animation=AnimationUtils.loadAnimation(getApplicationContext(), animationId);
		
		lin.startAnimation(animation);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_digital_library);
		
		
		playAnimation(R.anim.fade_in);
		
		
		new Handler().postDelayed(new FadeOutRunnable(this), 2500);
		
		scheduleNextScreen();
		
	}


	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	
	
}
