package com.tortedor.menbar.Gallery;

/**
 * Every 2000 ms, posts a request to show the controls, until the activity is destroyed or the
 * thread is interrupted.
 */
class ShowDialogThread extends Thread {
    VideoActivity activity;

    ShowDialogThread(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void run() {

        super.run();
        while (!this.activity.isDestroyed()) {
            try {
                this.activity.runOnUiThread(new ShowDialogRunnable(this));
                sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }


    }
}
