/*
 * Robolectric tests of the settings screen, a ListView of eight rows built by SettingsListAdapter.
 * The rows are reminder, reminder time, ringtone, vibration, text size, font, night mode and
 * alignment. open reaches the screen from the home tile and makes it visible so the list lays out
 * its rows. row, sub and click then address those rows by position, and click idles the looper so
 * stored values and refreshed rows are in place. Each outcome is checked both in MemorySettings
 * and in the row's text.
 */
package heb.apps.mishnayot.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import heb.apps.mishnayon.MainActivity;
import heb.apps.mishnayon.MainActivityTest;
import heb.apps.mishnayon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity activity;
    private MemorySettings ms;

    @Before
    public void setUp() {
        // ms exists before open, so a test can store values that the screen reads when it is
        // created.
        ms = new MemorySettings(RuntimeEnvironment.getApplication());
    }

    private void open() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.imageText_settings).performClick();
        activity = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup row(int i) {
        ListView lv = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // getChildAt counts only laid-out rows, so this works only while all eight rows fit on the
        // screen.
        return (ViewGroup) lv.getChildAt(i);
    }

    private String sub(int i) {
        return ((TextView) row(i).findViewById(R.id.sub_text)).getText().toString();
    }

    private void click(int i) {
        row(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsShowTheStoredValuesAndStoreTheChecks() {
        // 7 * 60 + 5 = 425 minutes, which the time row shows as 07:05.
        ms.setReminderTime(7 * 60 + 5);
        ms.setTextSize(24);
        ms.setSaveNightMode(true);
        open();
        // Row titles are checked in list order by resource name, resolved with getIdentifier.
        String[] mains = {"reminder", "time_reminder", "reminder_ringtone", "reminder_vibration",
                "text_size", "text_font", "night_mode", "align_text"};
        for (int i = 0; i < mains.length; i++)
            assertEquals(activity.getString(activity.getResources().getIdentifier(mains[i], "string",
                    activity.getPackageName())), ((TextView) row(i).findViewById(R.id.main_text)).getText().toString());
        assertEquals("07:05", sub(1));
        assertEquals(activity.getString(R.string.default_ringtone), sub(2));
        // A stored size of 24 maps to the large label.
        assertEquals("גדול", sub(4));
        assertEquals("freesanssubset", sub(5));
        CheckBox[] boxes = new CheckBox[8];
        // Rows 0, 3, 6 and 7 show a check box; row 1 shows none.
        for (int i : new int[]{0, 3, 6, 7}) {
            boxes[i] = (CheckBox) row(i).findViewById(R.id.check_box);
            assertEquals(View.VISIBLE, boxes[i].getVisibility());
        }
        assertEquals(View.GONE, row(1).findViewById(R.id.check_box).getVisibility());
        assertTrue(boxes[0].isChecked() && boxes[3].isChecked() && boxes[6].isChecked());
        assertFalse(boxes[7].isChecked());

        click(6);
        click(7);
        // Each click flips a stored value: night mode turns off, alignment on and vibration off.
        click(3);
        assertFalse(ms.getSaveNightMode());
        assertTrue(ms.getSaveAlignText());
        assertFalse(ms.isNotificationVibrationTurnOn());

        click(0);
        assertFalse(ms.isReminder());
        int grey = activity.getResources().getColor(R.color.setting_text_disable);
        // Turning the reminder off disables and greys the three rows that depend on it, time,
        // ringtone and vibration, while row 4 stays enabled.
        for (int i = 1; i <= 3; i++) {
            assertFalse(row(i).isEnabled());
            assertEquals(grey, ((TextView) row(i).findViewById(R.id.main_text)).getCurrentTextColor());
        }
        assertFalse(boxes[3].isEnabled());
        assertTrue(row(4).isEnabled());
        click(0);
        assertTrue(ms.isReminder());
        assertTrue(row(1).isEnabled() && row(2).isEnabled() && boxes[3].isEnabled());
    }

    @Test
    public void aRecycledRowTogglesOnlyItsOwnCheckBox() {
        open();
        ListView lv = (ListView) row(0).getParent();
        SettingsListAdapter adapter = (SettingsListAdapter) lv.getAdapter();
        // Binding row 1, then reusing its view for row 6, copies ListView recycling: the time
        // row's holder has no box, so binding a check-box row must bring the box back.
        View v = adapter.getView(1, null, lv);
        adapter.getView(6, v, lv);
        CheckBox box = (CheckBox) v.findViewById(R.id.check_box);
        assertEquals(View.VISIBLE, box.getVisibility());
        v.performClick();
        assertTrue(box.isChecked());
        // After rebinding to the plain size row, a click must leave row 6's box and the stored
        // night mode unchecked.
        adapter.getView(4, v, lv);
        v.performClick();
        assertFalse(((CheckBox) row(6).findViewById(R.id.check_box)).isChecked());
        assertFalse(ms.getSaveNightMode());
    }

    @Test
    public void reminderTimeIsStoredAsMinutesAndReArmsTheAlarm() {
        open();
        click(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker tp = (TimePicker) shadowOf(dialog).getView();
        // With no stored time, the dialog opens at hour 12.
        assertEquals(12, (int) tp.getCurrentHour());
        tp.setCurrentHour(21);
        tp.setCurrentMinute(45);
        MainActivityTest.clickPositive(dialog);
        // 21 * 60 + 45 = 1305 minutes are stored and shown as 21:45.
        assertEquals(21 * 60 + 45, ms.getReminderTime());
        assertEquals("21:45", sub(1));
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
    }

    @Test
    public void ringtonePickIsStoredAndItsTitleShown() {
        open();
        click(2);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.getAction());
        Uri uri = Uri.parse("content://media/internal/audio/media/7");
        // receiveResult hands the picker's result to the activity as if the picker had returned.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, uri));
        assertEquals(uri, ms.getNotificationRingtoneUri());
        // Robolectric resolves no ringtone, so the row falls back to the default title.
        assertEquals(activity.getString(R.string.default_ringtone), sub(2));

        // A result with no picked URI clears the stored ringtone, and the default title is shown.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertNull(ms.getNotificationRingtoneUri());
        assertEquals(activity.getString(R.string.default_ringtone), sub(2));
    }

    @Test
    public void sizeAndFontDialogsStoreTheChoice() {
        open();
        click(4);
        ShadowAlertDialog size = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(4, size.getItems().length);
        // The fourth choice, index 3, stores 30 and shows the very-large label.
        size.clickOnItem(3);
        assertEquals(30, ms.getTextSize());
        assertEquals("גדול מאוד", sub(4));

        click(5);
        ShadowAlertDialog font = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        Spanned serif = (Spanned) font.getItems()[1];
        CustomTypefaceSpan span = serif.getSpans(0, serif.length(), CustomTypefaceSpan.class)[0];
        // The font name and a colon come first in plain text; the span covers only the text after
        // them.
        assertEquals("freeserif: ".length(), serif.getSpanStart(span));
        android.text.TextPaint paint = new android.text.TextPaint();
        // updateDrawState is called by hand to read which typeface the span sets on a paint.
        span.updateDrawState(paint);
        assertEquals("fonts/freeserif.ttf", ((ShadowLegacyTypeface) shadowOf(paint.getTypeface()))
                .getFontDescription().getFamilyName());
        font.clickOnItem(1);
        assertEquals("freeserif", ms.getFont());
        assertEquals("freeserif", sub(5));
    }
}
