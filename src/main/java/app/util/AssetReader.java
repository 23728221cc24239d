/*
 * Reads a whole file from the app's assets as UTF-8 text and returns it; a missing or unreadable
 * file is logged and the empty text is returned instead of throwing.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public static String readAsset(String fileName, Context context) {
        String text = "";
        try {
            InputStreamReader is = new InputStreamReader(context.getAssets().open(fileName), "utf8");
            BufferedReader reader = new BufferedReader(is, 8192);

            StringBuilder out = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so lines run together
                // in the result.
                out.append(line);
            }
            is.close();
            return out.toString();
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return text;
    }
}
