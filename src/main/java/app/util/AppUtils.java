/*
 * Static helpers used across the app: a fade animation, date and text formatting, a network check,
 * switching the app language from a stored preference, sharing text and showing the keyboard. None
 * keep state between calls, but applyLanguage changes the process default locale and the context's
 * resources, so later lookups and default-locale formatting follow it.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tortedor.menbar.R;

import java.util.Locale;

public class AppUtils {

    public static void animateView(View view, Context context) {

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade);
        view.startAnimation(anim);
    }


    public static String formatDate(java.util.Date date) {

        // The explicit locale keeps the %02d day from following the device default locale, which
        // applyLanguage may have switched; a day of 5 becomes "05".
        Locale locale = new Locale("en_US");
        DateParts parts = new DateParts(date);
        return String.format(locale, "%02d", parts.day) + " " + parts.month + " " + parts.year;

    }

    public static String insertLineBreaks(String input) {

        final String[] prevs = new String[]{"آیت الله", "حجت الاسلام", "مهندس", "دکتر", "استاد"};

        for (int i = 0; i < prevs.length; i++) {

            String prev = prevs[i];
            String newPrev = prev;

            // The longer word checked here begins with one of the listed prefixes, so when it
            // appears no breaks are added for any prefix.
            if (!input.contains("مهندسی")) {
                // Each match gets a newline after it; replaceAll reads the prefix as a regular
                // expression.
                input = input.replaceAll(prev, newPrev + "\n");
            }

        }

        return input;

    }

    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // True whenever any active network is reported, without checking that it is connected.
        return activeNetworkInfo != null;

    }


    public static void applyLanguage(SharedPreferences prefs, Context context) {

        String language = null;

        String lang_pref = prefs.getString("language", null);
        switch (lang_pref) {
            case "persian":
                language = "fa";
                break;
            case "english":
                language = "en";
                break;
            case "arabia":
                language = "ar";
                break;
        }

        Locale locale = new Locale(language);
        // Both the JVM default and the context's resource configuration are set, so formatted text
        // and loaded strings follow the chosen language.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

    }

    public static void shareText(Context context, String text) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, text);

            // Any failure to start the chooser is swallowed and the caller is not told.
            context.startActivity(Intent.createChooser(share, "انتخاب کنید"));

        } catch (Exception e) {
        }
    }


    public static void focusAndShowKeyboard(Context context, EditText view) {
        // Focus comes first so the forced keyboard opens for this field.
        view.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


}
