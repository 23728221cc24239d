/*
 * Swaps a font app-wide by writing a font loaded from assets into one of Typeface's static fields,
 * found by name through reflection, so later reads of that field get the custom font.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class FontReplacer {

    // Replaces a static Typeface field (looked up by name) with a font loaded from assets
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);

            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            // Null works as the target because the field is static; failures such as a missing
            // field or asset are only logged.
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
            Log.d("", "Can not set custom font " + customFontFileNameInAssets + " instead of " + defaultFontNameToOverride);
        }
    }
}
