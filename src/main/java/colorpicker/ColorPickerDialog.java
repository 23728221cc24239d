/*
 * Builds the dialog's content in code: a horizontal LinearLayout holding one square view for each
 * entry of COLORS. A tap on a swatch first passes its colour to the listener and then dismisses
 * the dialog. The swatch whose colour equals the initial colour gets a smaller margin than the
 * rest.
 */
package colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of colour swatches, the current colour's drawn larger; a tapped one is handed to the
 * listener and the dialog closes.
 */
public class ColorPickerDialog extends Dialog {

    static final int[] COLORS = {Color.BLACK, Color.parseColor("#006a1b"), Color.parseColor("#001b6a"),
            Color.parseColor("#800000"), Color.parseColor("#5d4037"), Color.parseColor("#4a148c"), Color.DKGRAY};

    private final int initialColor;
    private final ColorSelectListener listener;

    public ColorPickerDialog(Context context, int initialColor, ColorSelectListener listener) {
        super(context);
        this.initialColor = initialColor;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout swatches = new LinearLayout(getContext());
        // Each swatch is 48 dp converted to pixels. At density 2 that is 96 px, which gives
        // margins of 12 px for the initial colour and 24 px for the others.
        int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        for (int color : COLORS) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // This is an exact int match, so an initial colour that is not in COLORS gives every
            // swatch the wider margin.
            int margin = color == initialColor ? size / 8 : size / 4;
            params.setMargins(margin, margin, margin, margin);
            swatch.setOnClickListener(v -> {
                listener.onColorSelected(color);
                dismiss();
            });
            swatches.addView(swatch, params);
        }
        setContentView(swatches);
    }
}
