/*
 * Opens the PDF at BookActivity.bookFile with swiping on and the minimap off; page changes go to
 * ProgressToastListener. When the file is missing, only a toast is shown and nothing is loaded.
 */
package com.tortedor.menbar.EvveVex;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tortedor.menbar.R;
import com.joanzapata.pdfview.PDFView;

public class PdfViewerActivity extends AppCompatActivity {
    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        // bookFile is set only in BookActivity.onCreate, so this screen depends on that having run
        // first.
        if (!BookActivity.bookFile.exists()) {
            Toast.makeText(getApplicationContext(), "کتاب مورد نظزر وجو ندارد!", Toast.LENGTH_LONG).show();
        } else {

            PDFView pdfView = findViewById(R.id.pdfview);
            pdfView.fromFile(BookActivity.bookFile)
                    .onPageChange(new ProgressToastListener(this)).showMinimap(false).enableSwipe(true).load();
        }

    }


}
