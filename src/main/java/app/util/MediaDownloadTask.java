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

    MediaDownloadTask(MediaDownloader mediadownloader) {
        downloader = mediadownloader;

    }

    public String downloadFile(String... file_url) {
        String s = null;
        BufferedInputStream bufferedinputstream = null;
        OutputStream outputstream = null;
        File saveTo = null;
        try {
            URL url = new URL(file_url[0]);
            URLConnection conection = url.openConnection();
            conection.connect();
            // This is -1 when the server sends no length. The percent below then divides by a
            // negative or zero total.
            int i = conection.getContentLength();
            bufferedinputstream = new BufferedInputStream(url.openStream(), 8192);
            // The file name comes from the item's name plus FileNames.suffix, so two items with
            // the same name write to the same file.
            saveTo = new File(Environment.getExternalStorageDirectory() + "/Tortedor/" + FileNames.toFileName(downloader.source.getTitle()) + FileNames.suffix);
            saveTo.getParentFile().mkdirs();
            outputstream = new FileOutputStream(saveTo);
            byte abyte0[] = new byte[1024];
            long l = 0L;
            do {
                int k = bufferedinputstream.read(abyte0);
                if (k == -1)
                    break;
                l += k;
                // The percent is computed from the byte total so far. For example, 512 of 2048
                // bytes gives "25".
                publishProgress(new String[]
                        {
                                "" + (int) ((100L * l) / (long) i)
                        });
                outputstream.write(abyte0, 0, k);

                // cancelled from the dialog: drop the partial file
                if (!downloader.active) {
                    saveTo.delete();
                    break;
                }

            } while (true);
            outputstream.flush();
            outputstream.close();
            bufferedinputstream.close();
        } catch (Exception exception) {
            Log.e("Error: ", exception.getMessage());
            // A failed download closes its streams, leaves no partial file and is told to the user.
            try {
                if (bufferedinputstream != null) bufferedinputstream.close();
                if (outputstream != null) outputstream.close();
            } catch (IOException ignored) {
            }
            if (outputstream != null)
                saveTo.delete();
            s = exception.toString();
        }
        // Null unless the download failed.
        return s;
    }

    protected void dismissDialog(String s) {
        progressDialog.dismiss();
        if (s != null)
            Toast.makeText(downloader.context, R.string.fail_download_apk, Toast.LENGTH_LONG).show();
    }

    protected void updateProgress(String as[]) {
        progressDialog.setProgress(Integer.parseInt(as[0]));
    }

    public Object doInBackground(Object aobj[]) {
        return downloadFile((String[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        dismissDialog((String) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(downloader.context);
        progressDialog.setMessage(downloader.context.getString(R.string.download_media));
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(1);
        progressDialog.setCancelable(false);
        // The dialog is not cancelable, so this button is the only way to stop a download.
        progressDialog.setButton("لغو", new CancelClickListener(downloader));
        progressDialog.show();
    }

    protected void onProgressUpdate(Object aobj[]) {
        updateProgress((String[]) aobj);
    }
}
