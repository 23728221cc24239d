package files;

/**
 * Names of the media files downloaded under external storage Tortedor/.
 */
public class FileNames {

    /** Every downloaded media file ends with this. */
    public static final String suffix = ".mp4";

    /** The item's name with the characters a file name can't hold replaced by '_'. */
    public static String toFileName(String name) {
        // A run of such characters or of whitespace becomes a single '_'. For example, "  a/b: c "
        // becomes "a_b_c".
        return name.trim().replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
    }
}
