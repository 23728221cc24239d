package com.tortedor.menbar.Gallery;

/**
 * Every 2000 ms, posts a request to show the controls. The loop never ends, so an interrupt is
 * only printed and the thread keeps going.
 */
class ShowDialogThread extends Thread {
    VideoActivity activity;

    ShowDialogThread(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void run() {

        super.run();
        while (true) {
            try {
                this.activity.runOnUiThread(new ShowDialogRunnable(this));
                this.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


    }
}
