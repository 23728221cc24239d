package com.tortedor.menbar.Gallery;

/**
 * Every 1000 ms, checks whether the loading dialog can be dismissed, until the activity is
 * destroyed or the thread is interrupted.
 */
class DismissDialogThread extends Thread {
    VideoActivity activity;

    DismissDialogThread(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void run() {

        super.run();
        while (!this.activity.isDestroyed()) {
            try {
                this.activity.runOnUiThread(new DismissDialogRunnable(this));
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }


    }
}
