package app.util;

public interface ProgressListener {
    /**
     * The percent argument is meant to be 0..100.
     */
    void onProgress(int percent);
}
