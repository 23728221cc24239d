/*
 * Receives the colour of the ColorPickerDialog swatch that was tapped.
 */
package colorpicker;

public interface ColorSelectListener {
    void onColorSelected(int color);
}
