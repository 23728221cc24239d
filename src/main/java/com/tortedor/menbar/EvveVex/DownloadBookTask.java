/*
 * Runs one book download as an AsyncTask. onPreExecute shows dialog 0, and doInBackground streams
 * the URL into a file named by the activity's bookFileName. onProgressUpdate feeds the percentage
 * into the activity's progressDialog, and onPostExecute dismisses dialog 0. After the copy,
 * downloadFile inserts the book at activity.index into the download table and posts UI updates
 * that mark the button done, unpack a .rar or report failure. The task reads and writes several
 * activity fields during the run, including bookFileName, index, books, isDownloading,
 * progressDialog, dbHelper and bookPdf.
 */
package com.tortedor.menbar.EvveVex;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.tortedor.menbar.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import database.DatabaseHelper;

/**
 * Downloads one book file into the Tortedor folder on external storage, records it in
 * download_book_tbl and updates the activity's download button on the UI thread.
 */
class DownloadBookTask extends AsyncTask<String, String, String> {
    final BookActivity activity;

    DownloadBookTask(BookActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the background thread and returns null whether the download succeeds or fails; the
     * outcome is reported only through runnables posted to the UI thread. Only urls[0] is used.
     */
    protected String downloadFile(String... urls) {
        InputStream input = null;
        OutputStream filestream = null;
        File partFile = null;
        try {
            URL downloadURL = new URL(urls[0]);
            URLConnection connection = downloadURL.openConnection();
            connection.connect();
            int fileLength = connection.getContentLength();

            File baseDir = new File(Environment.getExternalStorageDirectory() + "/Tortedor/");
            // Creates the Tortedor folder and any missing parents. If that cannot be done, opening
            // the FileOutputStream below throws and the catch block reports a failed download.
            baseDir.mkdirs();
            File filepath = new File(Environment.getExternalStorageDirectory() +
                    "/Tortedor/" + activity.bookFileName);
            // Canonical paths resolve "..", so a bookFileName that would land outside the
            // Tortedor folder is rejected before any file is opened.
            if (!filepath.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator))
                throw new IOException("Invalid book file name: " + activity.bookFileName);
            // The bytes come through a second connection opened by openStream, buffered in 10 KB.
            // The connection above only supplied the length used for progress.
            input = new BufferedInputStream(downloadURL.openStream(), 10240);
            Log.d("dfilename", activity.bookFileName);
            // An earlier file of the same name is removed, so the new download starts from an
            // empty file.
            if (filepath.exists())
                filepath.delete();
            filestream = new FileOutputStream(filepath);
            // Set only once the output file is open, so the catch block deletes only a file this
            // run has begun writing.
            partFile = filepath;
            byte[] bytes = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(bytes)) != -1) {
                total += count;
                // The percent is total*100/fileLength, e.g. 512000 of 1024000 bytes gives 50.
                // total is a long, so the product does not overflow int for large files.
                publishProgress("" + (int) ((total * 100) / fileLength));
                filestream.write(bytes, 0, count);
                // This check runs for every 1 KB chunk. While the user has hidden the progress
                // dialog and isDownloading is set, each chunk posts another toast.
                if (!activity.progressDialog.isShowing()) {

                    if (activity.isDownloading) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity.getApplicationContext(), "دانلود کتاب را می‌توانید از سه نقطه بالای کادر کتاب همیشه پیگیری کنید", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

            }

            // Both streams are closed before the row is written and before the UI runnables
            // inspect or unpack the file, so they see the complete file.
            filestream.flush();
            filestream.close();
            input.close();
            // A fresh helper is stored on the activity and closed right after the single insert.
            activity.dbHelper = new DatabaseHelper(activity);

            // The feed description is HTML and is stored as plain text. Every field of the row
            // comes from the book at activity.index, so that index must still name the downloaded
            // book.
            String description = Html.fromHtml(activity.books.get(activity.index).getDescription()).toString();
            activity.dbHelper.insertBook("download_book_tbl", activity.books.get(activity.index).getTitle(), activity.books.get(activity.index).getPubDate(), activity.parseDate(activity.books.get(activity.index).getPubDate()), activity.books.get(activity.index).getLink(), description, activity.books.get(activity.index).getImageUrl(), activity.books.get(activity.index).getUrl().toString());
            activity.dbHelper.close();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The saved file has no extension, so the link's tells the format. Readable
                        // formats are shown as done at once; a .rar is unpacked next to itself; any
                        // other extension counts as a failure and the file is deleted.
                        if (BookFormats.isCorrectTail(urls[0])) {
                            activity.bookPdf.setText("کتاب مورد نظر دانلود شد.");
                            activity.bookPdf.setBtnColor(activity.getResources().getColor(R.color.green));
                            activity.bookPdf.setIconResource(R.drawable.ic_read_file);

                        } else {
                            if (urls[0].endsWith(".rar")) {
                                File targetDirectory = filepath.getAbsoluteFile().getParentFile();

                                // The archive is unpacked into its own folder, the Tortedor
                                // folder. Both the success text and the error toast appear only
                                // while isDownloading is set.
                                if (activity.unzip(filepath.getAbsolutePath(), targetDirectory)) {
                                    if (activity.isDownloading) {
                                        activity.bookPdf.setText("کتاب مورد نظر دانلود و از حالت فشرده خارج شد.");
                                        activity.bookPdf.setBtnColor(activity.getResources().getColor(R.color.green));
                                        activity.bookPdf.setIconResource(R.drawable.ic_read_file);
                                    }
                                } else {
                                    if (activity.isDownloading)
                                        Toast.makeText(activity.getApplicationContext(), "بروز خطا در دانلود فایل", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                activity.bookPdf.setText("دانلود نا موفق ، دوباره امتحان کنید.");
                                filepath.delete();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Runs after the check above, so only a kept file swaps in the read and delete buttons.
            activity.runOnUiThread(new CheckDownloadedFileRunnable(this, filepath));

        } catch (Exception e) {
            // Any exception from connecting, reading, writing or the insert lands here, including
            // the IOException for a rejected file name.
            Log.e("Error: ", e.getMessage());
            // A download that broke off closes its streams and leaves no partial file behind.
            try {
                if (input != null) input.close();
                if (filestream != null) filestream.close();
            } catch (IOException ignored) {
            }
            if (partFile != null)
                partFile.delete();
            // Puts the button back into its blue download state so the user can try again; nothing
            // is shown once isDownloading has been cleared.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isDownloading) {
                        activity.bookPdf.setText("دانلود نا موفق ، دوباره امتحان کنید.");
                        activity.bookPdf.setBtnColor(activity.getResources().getColor(R.color.blue));
                        activity.bookPdf.setIconResource(R.drawable.ic_download_file);

                        Toast.makeText(activity.getApplicationContext(), "بروز خطا در دانلود فایل", Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }
        return null;

    }

    /**
     * Runs on the UI thread with the string published from the download loop; parseInt turns it
     * back into the dialog's percent value.
     */
    protected void updateProgress(String... progress) {

        activity.progressDialog.setProgress(Integer.parseInt(progress[0]));

    }

    /**
     * Dismisses the managed dialog 0 that onPreExecute showed; the result argument is ignored.
     */
    protected void dismissProgress(String unused) {

        activity.dismissDialog(0);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shows managed dialog 0 before the background work begins; onPostExecute later dismisses
        // the same id.
        activity.showDialog(0);
    }

    @Override
    protected String doInBackground(String... sUrl) {
        return downloadFile(sUrl);
    }

    @Override
    protected void onPostExecute(String unused) {
        dismissProgress(unused);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        updateProgress(progress);
    }
}
