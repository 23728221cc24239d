/*
 * Posted to the UI thread by ShowDialogThread every 2000 ms, it shows the media controller again
 * on each tick while the video view is playing.
 */
package com.tortedor.menbar.Gallery;

class ShowDialogRunnable implements Runnable {
    ShowDialogThread showDialogThread;

    ShowDialogRunnable(ShowDialogThread showDialogThread) {
        this.showDialogThread = showDialogThread;
    }

    @Override
    public void run() {
        {
            if (showDialogThread.activity.videoView.isPlaying()) {
                showDialogThread.activity.mediaController.show();
            }
        }
    }
}
