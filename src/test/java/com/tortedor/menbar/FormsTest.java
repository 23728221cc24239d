/*
 * Fills in the contact and question forms and drives the display settings with Persian selected,
 * checking the intents started, the dialogs shown, the toasts and the saved preferences. A send
 * button first opens a dialog whose SMS, email or cancel button decides what is started.
 * sendDialog clears the dialog record before clicking, so a null result means the form refused to
 * open one. The font and size editors are one SettingActivity chosen by its setting extra, and
 * saved values are read back through Support.prefs.
 */
package com.tortedor.menbar;

import static com.tortedor.menbar.Support.context;
import static com.tortedor.menbar.Support.follow;
import static com.tortedor.menbar.Support.prefs;
import static com.tortedor.menbar.Support.start;
import static com.tortedor.menbar.Support.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gc.materialdesign.views.Slider;
import com.tortedor.menbar.Setting.CustomSettingActivity;
import com.tortedor.menbar.Setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import colorpicker.ColorPickerDialog;

/** The contact form, the question form and the display settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fa")
public class FormsTest {

    @Before
    public void setUp() {
        Support.language("persian");
    }

    /**
     * Sets one EditText by id. An empty string clears a field for the validation checks.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Resets ShadowDialog first, so null proves this click opened no dialog rather than an earlier
     * one being returned.
     */
    private static Dialog sendDialog(Activity screen, int send) {
        ShadowDialog.reset();
        screen.findViewById(send).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theContactFormSendsBySmsOrEmail() {
        ConnectUsActivity form = start(ConnectUsActivity.class);
        type(form, R.id.edt_name1, "علی");
        type(form, R.id.edt_address1, "ali@mail.example");
        type(form, R.id.edt_body1, "سلام");
        // SMS goes to an empty smsto: address. Name, address and body are joined by newlines, and
        // the dialog closes.
        Dialog send = sendDialog(form, R.id.send1);
        send.findViewById(R.id.btn_sms).performClick();
        Intent sms = started(form);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("علی\nali@mail.example\nسلام", sms.getStringExtra("sms_body"));
        assertFalse(send.isShowing());

        // The subject is typed only now. Email uses it as EXTRA_SUBJECT, while the body keeps the
        // same three lines.
        type(form, R.id.edt_subject1, "پیشنهاد");
        Dialog again = sendDialog(form, R.id.send1);
        again.findViewById(R.id.btn_email).performClick();
        Intent mail = started(form);
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertEquals("پیشنهاد", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("علی\nali@mail.example\nسلام", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(again.isShowing());
    }

    @Test
    public void theContactFormNeedsANameAndAMessage() {
        ConnectUsActivity form = start(ConnectUsActivity.class);
        type(form, R.id.edt_name1, "علی");
        // A name alone is refused with the fill_field toast, and a body alone is refused below.
        assertNull(sendDialog(form, R.id.send1));
        assertEquals(context().getString(R.string.fill_field), ShadowToast.getTextOfLatestToast());
        type(form, R.id.edt_name1, "");
        type(form, R.id.edt_body1, "سلام");
        assertNull(sendDialog(form, R.id.send1));

        type(form, R.id.edt_name1, "علی");
        Dialog send = sendDialog(form, R.id.send1);
        send.findViewById(R.id.btn_email).performClick();
        // With no subject typed, the email subject falls back to the connectus string.
        assertEquals(context().getString(R.string.connectus), started(form).getStringExtra(Intent.EXTRA_SUBJECT));

        Dialog cancel = sendDialog(form, R.id.send1);
        cancel.findViewById(R.id.btn_no).performClick();
        // Cancel closes the dialog and starts nothing.
        assertFalse(cancel.isShowing());
        assertNull(started(form));

        ViewsHelper.click(form, "راهنما");
        // The help item passes 3 for this form, while the question form passes 2.
        assertEquals(3, started(form).getIntExtra("help", 0));
    }

    @Test
    @Config(shadows = QuietSpinnerShadow.class)
    public void aQuestionNeedsASubject() {
        QuestionActivity form = start(QuestionActivity.class);
        type(form, R.id.edt_name, "علی");
        type(form, R.id.edt_body, "پرسش");
        // Name and body are not enough here: without a chosen subject the question is refused.
        assertNull(sendDialog(form, R.id.send));
        assertEquals(context().getString(R.string.fill_field), ShadowToast.getTextOfLatestToast());

        Spinner subject = form.findViewById(R.id.spinner1);
        // Selection callbacks are delivered after layout, so the spinner is laid out and the
        // looper idled before sending. The string at position 2 then becomes the subject.
        subject.setSelection(2);
        ViewsHelper.layOut(subject);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog send = sendDialog(form, R.id.send);
        send.findViewById(R.id.btn_email).performClick();
        Intent mail = started(form);
        assertEquals(context().getString(R.string.vaghe_ghadir), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Name and body are separated by an empty line, where the contact form puts its address.
        assertEquals("علی\n\nپرسش", mail.getStringExtra(Intent.EXTRA_TEXT));

        ViewsHelper.click(form, "راهنما");
        assertEquals(2, started(form).getIntExtra("help", 0));
    }

    @Test
    public void displaySettingsAreSavedAndOpenTheirEditor() {
        CustomSettingActivity settings = start(CustomSettingActivity.class);
        // Each checkbox click is written at once: date becomes true and picture becomes false.
        settings.findViewById(R.id.chb_date).performClick();
        assertTrue(prefs().getBoolean("date", false));
        settings.findViewById(R.id.chb_pic).performClick();
        assertFalse(prefs().getBoolean("picture", true));

        // The text colour item opens a ColorPickerDialog whose content's first child holds the
        // swatches. The fourth swatch stores #800000 under color, toasts and closes the picker.
        ViewsHelper.click(settings, "رنگ متن");
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        swatches.getChildAt(3).performClick();
        assertEquals(Color.parseColor("#800000"), prefs().getInt("color", 0));
        assertEquals(context().getString(R.string.colorselected), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isShowing());

        // Font and size both start SettingActivity, telling it which editor to show through
        // setting 1 or 2.
        settings.findViewById(R.id.btn_font).performClick();
        assertEquals(1, started(settings).getIntExtra("setting", 0));
        ViewsHelper.click(settings, "اندازه متن");
        assertEquals(2, started(settings).getIntExtra("setting", 0));

        // In English the font button is hidden.
        Support.language("english");
        assertEquals(View.GONE, start(CustomSettingActivity.class).findViewById(R.id.btn_font).getVisibility());
    }

    @Test
    public void theFontEditorPreviewsAndSavesTheFont() {
        SettingActivity editor = start(SettingActivity.class, new Intent().putExtra("setting", 1));
        // Choosing radio2 previews BYEKAN right away. Saving stores only the file name, without
        // the fonts/ folder, and finishes the screen.
        editor.findViewById(R.id.radio2).performClick();
        TextView preview = editor.findViewById(R.id.txt);
        assertEquals("fonts/BYEKAN.TTF", shadowOf(preview.getTypeface()).getFontDescription().getFamilyName());
        ViewsHelper.click(editor, "ذخیره");
        assertEquals("BYEKAN.TTF", prefs().getString("font", null));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void theSizeEditorFollowsTheSliderAndCancelKeepsTheOldSize() {
        SettingActivity editor = start(SettingActivity.class, new Intent().putExtra("setting", 2));
        Slider slider = editor.findViewById(R.id.sliderNumber);
        // The slider opens at 22 while no size has been saved.
        assertEquals(22, slider.getValue());
        slider.onKeyDown(KeyEvent.KEYCODE_PLUS, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PLUS));
        int size = slider.getValue();
        assertNotEquals(22, size);
        TextView preview = editor.findViewById(R.id.txt);
        // The preview follows the slider in sp. For example, a value of 23 with a scaledDensity of
        // 1.0 gives a text size of 23 pixels.
        assertEquals(size * editor.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01);
        ViewsHelper.click(editor, "انصراف");
        // Cancel leaves no size key at all, so the slider change never reached the preferences.
        assertFalse(prefs().contains("size"));

        // follow opens a fresh editor, and saving there writes the slider's current value.
        SettingActivity again = follow(new Intent(context(), SettingActivity.class).putExtra("setting", 2));
        Slider second = again.findViewById(R.id.sliderNumber);
        second.onKeyDown(KeyEvent.KEYCODE_PLUS, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PLUS));
        ViewsHelper.click(again, "ذخیره");
        assertEquals(second.getValue(), prefs().getInt("size", 0));
    }
}
