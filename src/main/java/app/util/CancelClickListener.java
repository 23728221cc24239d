/*
 * Cancel-button handler that clears the downloader's active flag; the download loop checks that
 * flag after each chunk and stops.
 */
package app.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
    final MediaDownloader downloader;


    CancelClickListener(MediaDownloader downloader)
    {
        this.downloader = downloader;

    }

    public void onClick(DialogInterface dialog, int which)
    {
        downloader.active = false;
    }
}
