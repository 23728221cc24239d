/*
 * Runnable that plays the fade_out animation on the splash activity's layout.
 */
package com.tortedor.menbar.EvveVex;

import com.tortedor.menbar.R;

class FadeOutRunnable implements Runnable{
	
	final SplashEvveVexActivity splashActivity ;
	
	FadeOutRunnable(SplashEvveVexActivity activity){
		
		splashActivity = activity ;
		
	}

	@Override
	public void run() {
		
		splashActivity.playAnimation(R.anim.fade_out);
		
	}
	

}
