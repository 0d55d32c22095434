/*
 * Robolectric tests of the daily perek schedule and of the Hebrew date picker that chooses its
 * day. The schedule is a 525-day cycle counted from FIRST_DAY. A test finds a day's position as
 * its day difference modulo 525, then compares PerekYomi's answer with the perek id carried by the
 * started intent. openDatePicker reaches the picker through the perek-yomi dialog. wheel returns
 * the year, month and day NumberPickers as children 0, 1 and 2 of the picker view.
 */
package heb.apps.mishnayon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

import heb.apps.hebrewdatepicker.HebrewDatePicker;
import heb.apps.hebrewdatepicker.HebrewDatePickerDialog;
import heb.apps.mishnayot.mishnayotxmlparser.MishnaId;
import heb.apps.mishnayot.mishnayotxmlparser.PerekYomi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PerekYomiTest {

    private static final LocalDate FIRST_DAY = LocalDate.of(2010, 3, 16); // 1 Nisan 5770

    /**
     * Only seder, masehet and perek are compared; the mishna index is left out.
     */
    private static int[] perekIds(MishnaId id) {
        return new int[]{id.getSederId(), id.getMasehetId(), id.getPerekId()};
    }

    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        // NumberPicker.setValue notifies no listener, so the listener is called by hand with the
        // old and new values, as a user's scroll would call it.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /** Opens the perek-yomi dialog and its date picker; returns the picker's dialog. */
    private static AlertDialog openDatePicker(MainActivity main) {
        main.findViewById(R.id.imageText_perekYomi).performClick();
        // The negative button of the perek-yomi dialog leads to the date picker; idling lets that
        // dialog show before it is fetched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static NumberPicker wheel(AlertDialog picker, int index) {
        return (NumberPicker) ((ViewGroup) shadowOf(picker).getView()).getChildAt(index);
    }

    @Test
    public void perekYomiOpensTodaysPerekOrThatOfAPickedDate() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.imageText_perekYomi).performClick();
        MainActivityTest.clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        Intent intent = shadowOf(main).getNextStartedActivity();
        // For example, 600 days after FIRST_DAY gives position 75; the modulo drops each finished
        // cycle.
        int today = (int) (ChronoUnit.DAYS.between(FIRST_DAY, LocalDate.now()) % 525);
        assertArrayEquals(perekIds(new PerekYomi(main).getPerekIdNum(today)),
                intent.getIntArrayExtra(MishnayotNavigatorActivity.EXTRA_PEREK_ID));
        MishnayotNavigatorActivity nav = Robolectric.buildActivity(MishnayotNavigatorActivity.class,
                intent).setup().get();
        // Opened at a perek, the navigator's stack holds four levels: the root, the seder, the
        // masehet and the perek.
        assertEquals(4, nav.stack.size());

        // 1 Nisan 5771 is 385 days into the cycle: Tamid, perek 2.
        AlertDialog picker = openDatePicker(main);
        // Index 0 on each wheel is its first entry: the wheel's earliest year, the first month and
        // the first day.
        turn(wheel(picker, 0), 0);
        turn(wheel(picker, 1), 0);
        turn(wheel(picker, 2), 0);
        HebrewDateFormatter hdf = new HebrewDateFormatter();
        hdf.setHebrewFormat(true);
        JewishDate date = new JewishDate(5771, 1, 1);
        // The custom title shows the weekday and the full Hebrew date, and it follows the wheels
        // as they turn.
        assertEquals("יום " + hdf.formatDayOfWeek(date) + ", " + hdf.format(date),
                ((TextView) shadowOf(picker).getCustomTitleView()).getText().toString());
        MainActivityTest.clickPositive(picker);
        intent = shadowOf(main).getNextStartedActivity();
        // Seder ids start at 1, while masehet and perek ids start at 0, so perek 1 is the second
        // perek, which matches the titles checked below.
        assertArrayEquals(new int[]{5, 8, 1}, intent.getIntArrayExtra(MishnayotNavigatorActivity.EXTRA_PEREK_ID));
        nav = Robolectric.buildActivity(MishnayotNavigatorActivity.class, intent).setup().get();
        assertEquals("פרק ב", nav.stack.peek().getNavigateTitle());
        assertEquals("תמיד", nav.stack.get(2).getNavigateTitle());
        assertEquals(2, nav.lv.getAdapter().getCount());
    }

    @Test
    public void theCycleStartsOnFirstNisan5770AndRepeatsAfter525DaysAcrossSummerTime() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is set to Jerusalem so that the day count crosses a summer-time change;
        // the finally block restores the previous default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jerusalem"));
        try {
            PerekYomi py = new PerekYomi(RuntimeEnvironment.getApplication());
            assertArrayEquals(new int[]{1, 0, 0}, perekIds(py.getPerekIdYomi(new JewishDate(5770, 1, 1))));
            // Nine days in, after Berakhot's nine perakim, the ids move to the second masehet of
            // the first seder.
            assertArrayEquals(new int[]{1, 1, 0}, perekIds(py.getPerekIdYomi(new JewishDate(FIRST_DAY.plusDays(9)))));
            // Day 524, in summer time, is the last perek of Uktzin.
            assertArrayEquals(new int[]{6, 11, 2}, perekIds(py.getPerekIdYomi(new JewishDate(FIRST_DAY.plusDays(524)))));
            // Day 525 wraps to position 0 and gives the first perek again.
            assertArrayEquals(new int[]{1, 0, 0}, perekIds(py.getPerekIdYomi(new JewishDate(FIRST_DAY.plusDays(525)))));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The wheels start at 5771: 5784 is a leap year, 5785's Cheshvan has 30 days, 5786's has 29. */
    @Test
    public void theWheelsKeepLeapMonthsAndShortMonthsValid() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AlertDialog picker = openDatePicker(main);
        NumberPicker year = wheel(picker, 0), month = wheel(picker, 1), day = wheel(picker, 2);
        // Year values are offsets from the wheel's first year; offset 13 is a leap year, so the
        // month wheel gains a thirteenth entry at index 12.
        turn(year, 5784 - 5771);
        assertEquals(12, month.getMaxValue());
        assertEquals("אדר ב'", month.getDisplayedValues()[12]);
        turn(month, 12);
        turn(year, 5785 - 5771);
        assertEquals(11, month.getMaxValue());
        // Leaving the leap year with index 12 chosen clamps the month to the new last index, 11.
        assertEquals(11, month.getValue());

        turn(month, 10);
        turn(day, 29);
        turn(month, 11);
        // Day values start at 0, so 29 is the 30th day; moving to a 29-day month clamps it to
        // index 28.
        assertEquals(28, day.getValue());
        assertEquals(28, day.getMaxValue());

        turn(month, 7);
        turn(day, 29);
        turn(year, 5786 - 5771);
        // The same clamp applies when the year changes: Cheshvan (month index 7) at index 29 drops
        // to 28 in a year whose Cheshvan has 29 days.
        assertEquals(28, day.getValue());
        MainActivityTest.clickPositive(picker);
        int days = (int) ChronoUnit.DAYS.between(FIRST_DAY, LocalDate.of(2025, 11, 20)); // 29 Cheshvan 5786
        assertArrayEquals(perekIds(new PerekYomi(main).getPerekIdNum(days % 525)),
                shadowOf(main).getNextStartedActivity().getIntArrayExtra(MishnayotNavigatorActivity.EXTRA_PEREK_ID));

        // A window whose shown year differs from today's in leap status rebuilds the month wheel.
        int now = new JewishDate().getJewishYear();
        // Takes now-1 if its leap status differs from the current year's, and now-2 otherwise.
        int other = new JewishDate(now - 1, 7, 1).isJewishLeapYear() != new JewishDate(now, 7, 1).isJewishLeapYear()
                ? now - 1 : now - 2;
        picker = new HebrewDatePickerDialog(main, other, 1, 0).show();
        JewishCalendar jc = ((HebrewDatePicker) shadowOf(picker).getView()).getJewishDate();
        assertEquals(other, jc.getJewishYear());
        assertEquals(jc.isJewishLeapYear() ? 12 : 11, wheel(picker, 1).getMaxValue());
        // The day wheel's maximum is the month's length minus one, since day values start at 0.
        assertEquals(jc.getDaysInJewishMonth() - 1, wheel(picker, 2).getMaxValue());
    }
}
