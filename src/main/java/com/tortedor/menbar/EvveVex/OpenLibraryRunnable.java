/*
 * Runnable that opens EvveVexActivity from the splash screen and then finishes the splash
 * activity, so Back does not return to it.
 */
package com.tortedor.menbar.EvveVex;

import android.content.Intent;

class OpenLibraryRunnable implements Runnable{
	

	final SplashEvveVexActivity splashActivity ;
	
	OpenLibraryRunnable(SplashEvveVexActivity activity){
		
		this.splashActivity = activity ;
		
	}
	
	@Override
	public void run() {
		
		splashActivity.startActivity(new Intent(splashActivity.getApplicationContext(),EvveVexActivity.class));
		splashActivity.finish();
		
		
	}
	
}
