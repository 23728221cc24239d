/*
 * Counts pages with a regex over the file read as ISO-8859-1, one char per byte, where the
 * lookahead keeps /Pages out. A file with no match leaves the count 0 and calls no listener.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pdf.ProgressListener;

/**
 * Stand-in for the PDFView library (stubs/, not the library's code). It renders nothing: load()
 * reads the file, counts its pages (the /Type /Page objects) and tells the listener that page 1
 * of them is shown.
 */
public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {
        private final File file;
        private ProgressListener listener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator onPageChange(ProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public Configurator showMinimap(boolean show) {
            return this;
        }

        public Configurator enableSwipe(boolean swipe) {
            return this;
        }

        public void load() {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                Matcher pages = PAGE.matcher(text);
                pageCount = 0;
                while (pages.find()) {
                    pageCount++;
                }
            } catch (IOException e) {
                throw new IllegalStateException("Can not read " + file, e);
            }
            if (listener != null && pageCount > 0) {
                listener.onProgress(1, pageCount);
            }
        }
    }
}
