package app.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
    final MediaDownloader downloader;


    CancelClickListener(MediaDownloader mediadownloader)
    {
        downloader = mediadownloader;

    }

    /**
     * This only clears the shared flag. The download loop checks it after each chunk and stops.
     */
    public void onClick(DialogInterface dialogInterface, int i)
    {
        downloader.active = false;
    }
}
