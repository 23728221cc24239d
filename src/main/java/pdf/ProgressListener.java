package pdf;

/**
 * Told the page shown and the document's page count, for example 3 of 120.
 */
public interface ProgressListener {
    /**
     * The fraction read is position over count. For example, 3 of 120 is 2.5%.
     */
    void onProgress(int position, int count);
}
