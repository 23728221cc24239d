package com.tortedor.menbar.Gallery;

/**
 * Every 1000 ms, checks whether the loading dialog can be dismissed. Interrupts are printed and
 * ignored, so the thread runs forever.
 */
class DismissDialogThread extends Thread {
    VideoActivity activity;

    DismissDialogThread(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void run() {

        super.run();
        while (true) {
            try {
                this.activity.runOnUiThread(new DismissDialogRunnable(this));
                this.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


    }
}
