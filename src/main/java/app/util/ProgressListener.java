package app.util;

public interface ProgressListener {
    /**
     * Told the position of the tapped item in the listener's list.
     */
    void onProgress(int position);
}
