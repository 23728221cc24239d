/*
 * Downloads one file in the background behind a progress dialog. onPreExecute builds and shows the
 * dialog on the UI thread before the download starts; doInBackground writes the URL's bytes to a
 * file on external storage and publishes the percent done as a string; onProgressUpdate passes it
 * to the dialog and onPostExecute dismisses it, showing a failure toast when an error string comes
 * back. The downloader's active flag is shared: the dialog's button clears it and the download
 * loop reads it.
 */
package app.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.tortedor.menbar.R;

import files.FileNames;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class MediaDownloadTask extends AsyncTask {
    final MediaDownloader downloader;

    private ProgressDialog progressDialog;

    MediaDownloadTask(MediaDownloader downloader) {
        this.downloader = downloader;

    }

    /**
     * Only the first URL is used.
     */
    public String downloadFile(String... file_url) {
        String error = null;
        BufferedInputStream input = null;
        OutputStream output = null;
        File saveTo = null;
        try {
            URL url = new URL(file_url[0]);
            URLConnection connection = url.openConnection();
            // This connection is used only for the content length; url.openStream below opens a
            // second connection for the body.
            connection.connect();
            // This is -1 when the server sends no length. The percent below then divides by a
            // negative or zero length.
            int length = connection.getContentLength();
            input = new BufferedInputStream(url.openStream(), 8192);
            // The file name is built from the item's title inside a fixed folder, which mkdirs
            // creates when missing.
            saveTo = new File(Environment.getExternalStorageDirectory() + "/Tortedor/" + FileNames.toFileName(downloader.source.getTitle()) + FileNames.suffix);
            saveTo.getParentFile().mkdirs();
            output = new FileOutputStream(saveTo);
            byte[] buffer = new byte[1024];
            long total = 0L;
            do {
                int count = input.read(buffer);
                if (count == -1)
                    break;
                total += count;
                // The product is computed in long so it cannot overflow int on files past about 21
                // MB; 512000 of 1024000 bytes gives 50.
                publishProgress(new String[]
                        {
                                "" + (int) ((100L * total) / length)
                        });
                output.write(buffer, 0, count);

                // cancelled from the dialog: drop the partial file
                if (!downloader.active) {
                    saveTo.delete();
                    // After a cancel the loop falls through to the normal close below, so the
                    // method returns null and no failure toast is shown.
                    break;
                }

            } while (true);
            output.flush();
            output.close();
            input.close();
        } catch (Exception exception) {
            Log.e("Error: ", exception.getMessage());
            // A failed download closes its streams, leaves no partial file and is told to the user.
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (IOException ignored) {
            }
            if (output != null)
                saveTo.delete();
            error = exception.toString();
        }
        // Null unless the download failed.
        return error;
    }

    protected void dismissDialog(String error) {
        progressDialog.dismiss();
        if (error != null)
            Toast.makeText(downloader.context, R.string.fail_download_apk, Toast.LENGTH_LONG).show();
    }

    protected void updateProgress(String[] progress) {
        progressDialog.setProgress(Integer.parseInt(progress[0]));
    }

    public Object doInBackground(Object[] params) {
        // The cast holds because MediaDownloader passes a String[] to execute, and that array
        // arrives here as params.
        return downloadFile((String[]) params);
    }

    protected void onPostExecute(Object result) {
        dismissDialog((String) result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(downloader.context);
        progressDialog.setMessage(downloader.context.getString(R.string.download_media));
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so only its button can stop the download; back presses and outside taps
        // do nothing.
        progressDialog.setCancelable(false);
        progressDialog.setButton("لغو", new CancelClickListener(downloader));
        progressDialog.show();
    }

    protected void onProgressUpdate(Object[] values) {
        updateProgress((String[]) values);
    }
}
