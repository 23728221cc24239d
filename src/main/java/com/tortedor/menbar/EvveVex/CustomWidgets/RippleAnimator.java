package com.tortedor.menbar.EvveVex.CustomWidgets;

// Grows the ripple step by step while fading it out, then clicks the wrapped child.
class RippleAnimator implements Runnable {
	final RippleViewCreator rippleView;
	
	RippleAnimator(RippleViewCreator rippleView){
		this.rippleView = rippleView;
	}

	@Override
	public void run() {
			// Each frame adds radiusStep until maxRadius is reached, then the child is clicked
			// once, so the click waits for the full ripple.
			if (rippleView.currentRadius < rippleView.maxRadius){
				rippleView.currentRadius += rippleView.radiusStep;   
		        // Alpha falls linearly from 90 toward 0; at half the max radius it is 90 - 45 =
		        // 45.
		        rippleView.ripplePaint.setAlpha(90 - (int) (rippleView.currentRadius / rippleView.maxRadius * 90.0F));
		        rippleView.handler.postDelayed(this, rippleView.frameDelay);
			}else if (rippleView.getChildAt(0) != null) {
				rippleView.getChildAt(0).performClick();
			}
		}

}
