/*
 * Constructing it starts the download at once; its package fields are shared with the download
 * task and the cancel listener.
 */
package app.util;

import android.content.Context;
import android.text.Html;

import model.BookItem;

public class MediaDownloader
{

    Context context;
    BookItem source;

    boolean active = true;


    public MediaDownloader(Context context, BookItem item) {
        this.context = context;
        source = item;

        MediaDownloadTask downloadTask = new MediaDownloadTask(this);
        // Html.fromHtml turns entities in the stored URL, such as &amp;, into plain characters.
        downloadTask.execute(new String[]{
                Html.fromHtml(source.getFileUrl()).toString()
        });
    }

}
