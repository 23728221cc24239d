/*
 * Posted to the UI thread by DismissDialogThread's polling loop, it dismisses the activity's
 * progress dialog whenever the video view reports that it is playing.
 */
package com.tortedor.menbar.Gallery;

class DismissDialogRunnable implements Runnable {
    DismissDialogThread dismissDialogThread;

    DismissDialogRunnable(DismissDialogThread dismissDialogThread) {
        this.dismissDialogThread = dismissDialogThread;
    }

    @Override
    public void run() {
        {
            if (dismissDialogThread.activity.videoView.isPlaying()) {
                dismissDialogThread.activity.progressDialog.dismiss();
            }
        }
    }
}
