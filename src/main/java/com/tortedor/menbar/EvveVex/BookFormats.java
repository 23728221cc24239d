package com.tortedor.menbar.EvveVex;

/**
 * The book formats the reader opens.
 */
class BookFormats {

    private static final String[] READABLE = {".pdf"};

    /** Whether a file name or link ends with a readable format, in any case. */
    static boolean isCorrectTail(String name) {
        for (String tail : READABLE) {
            // The name is lower-cased first, so "Book.PDF" matches. A null name throws.
            if (name.toLowerCase().endsWith(tail)) {
                return true;
            }
        }
        return false;
    }
}
