/*
 * Shows PDF progress as a short position/count toast, e.g. 3/10. The previous toast is cancelled
 * first, so rapid updates replace each other instead of queueing.
 */
package com.tortedor.menbar.EvveVex;

import android.widget.Toast;

import pdf.ProgressListener;

class ProgressToastListener implements ProgressListener {
    final PdfViewerActivity activity;

    ProgressToastListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int position, int count) {
        if (activity.toast != null)
            activity.toast.cancel();
        activity.toast = Toast.makeText(activity.getApplicationContext(), position + "/" + count, Toast.LENGTH_SHORT);
        activity.toast.show();
    }
}
