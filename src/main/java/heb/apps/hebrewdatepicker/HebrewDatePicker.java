/*
 * Builds a Hebrew date picker from three wheels, added in the order year, month and day, all
 * driven by one JewishCalendar, jc, which holds the selected date. Each wheel shows
 * Hebrew-lettered labels, but its integer value is an index: year index i is startYear + i, month
 * index m is month m + 1, and day index d is day d + 1. Setters write jc first and then rebuild
 * the affected wheel's range and labels from it. Wheel listeners write jc back, clamp the
 * dependent wheels and pass jc itself to the OnDateChange callback.
 */
package heb.apps.hebrewdatepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

@SuppressWarnings("deprecation")
public class HebrewDatePicker extends LinearLayout {

    private NumberPicker np_year;
    private NumberPicker np_month;
    private NumberPicker np_dayOfMonth;
    private JewishCalendar jc;
    private HebrewDateFormatter hdf;
    private OnDateChange onDateChange;
    /**
     * First year on the year wheel; year index i stands for startYear + i.
     */
    private int startYear;
    private int numYears;
    /**
     * Year-wheel index selected when the year labels are built.
     */
    private int numShowYear;

    private static final int NUM_YEARS = 100;

    public HebrewDatePicker(Context context) {
        super(context);
        init(null);
    }

    public HebrewDatePicker(Context context, AttributeSet attrs){
        super(context,attrs);
        init(attrs);
    }
    public HebrewDatePicker(Context context, AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        init(attrs);
    }

    /**
     * Creates the wheels and shows today's date before any XML attributes change the year window;
     * attributes are read only when the view is inflated with an AttributeSet.
     */
    protected void init(AttributeSet attrs) {
        jc = new JewishCalendar();
        hdf = new HebrewDateFormatter();
        hdf.setHebrewFormat(true);
        np_dayOfMonth = new NumberPicker(getContext());
        np_month = new NumberPicker(getContext());
        np_year = new NumberPicker(getContext());
        addView(np_year);
        addView(np_month);
        addView(np_dayOfMonth);

        // Read after addView, so LinearLayout has already given the view its params, which extend
        // MarginLayoutParams; the margins of 20 are in pixels and space the month wheel from its
        // neighbours.
        MarginLayoutParams lp = (MarginLayoutParams) np_month
                .getLayoutParams();
        lp.leftMargin = 20;
        lp.rightMargin = 20;
        startYear = jc.getJewishYear();
        numYears = NUM_YEARS;
        numShowYear = 0;
        setDate(Calendar.getInstance());
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs,
                    R.styleable.HebrewDatePicker);
            // start_year is an offset from the current Hebrew year, not an absolute year: with
            // current year 5785 and the default -50, the wheel starts at 5735 and, with num_years
            // 100, ends at 5834.
            startYear += ta.getInt(R.styleable.HebrewDatePicker_start_year, -50);
            numYears = ta.getInt(R.styleable.HebrewDatePicker_num_years,
                    NUM_YEARS);
            numShowYear = ta.getInt(
                    R.styleable.HebrewDatePicker_num_show_year, 0);
            ta.recycle();
        }
        initHebrewYears(startYear, numYears, numShowYear);

        np_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                // The day is captured before the month changes so it can be applied again, and a
                // 30 in a 29-day month drops to 29.
                int day = jc.getJewishDayOfMonth();
                // The wheel index is zero-based while JewishDate months start at 1 with Nisan, so
                // index 0 is month 1 and index 12 is Adar II (13).
                jc.setJewishMonth(newVal + 1);
                if (day == 30 && jc.getDaysInJewishMonth() == 29)
                    day = 29;
                setJewishDayOfMonth(day);
                if (onDateChange != null) {
                    onDateChange.onDateChangedListener(jc);
                }
            }
        });
        np_dayOfMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                // Only jc changes here, because the day wheel's range already matches the current
                // month.
                jc.setJewishDayOfMonth(newVal + 1);
                if (onDateChange != null) {
                    onDateChange.onDateChangedListener(jc);
                }
            }
        });
    }

    public void initHebrewYears(int startYear, int numYears, int numShowYear) {
        // The calendar lands on the shown year, not on startYear, so picker index numShowYear and
        // jc agree from the start. As in the year listener, Adar II falls back to Adar first.
        if (jc.getJewishMonth() == JewishDate.ADAR_II)
            jc.setJewishMonth(JewishDate.ADAR);
        jc.setJewishYear(startYear + numShowYear);
        this.startYear = startYear;
        this.numYears = numYears;
        this.numShowYear = numShowYear;
        // Labels are the years written as Hebrew numerals; with startYear 5780 and numShowYear 5,
        // index 5 is selected and shows 5785.
        String[] hebrewYears = new String[numYears];
        for (int i = 0; i < hebrewYears.length; i++) {
            hebrewYears[i] = hdf.formatHebrewNumber(i + startYear);
        }
        np_year.setMinValue(0);
        np_year.setMaxValue(hebrewYears.length - 1);
        np_year.setDisplayedValues(hebrewYears);
        np_year.setValue(numShowYear);
        // The shown year may differ in leap status or month lengths, so both wheels are rebuilt.
        setJewishMonth(jc.getJewishMonth());
        setJewishDayOfMonth(jc.getJewishDayOfMonth());

        // Set on every call; NumberPicker keeps a single value-change listener, so a new call
        // replaces the old one instead of adding another.
        np_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                int monthSet = jc.getJewishMonth();
                // Adar II only exists in leap years; falling back to Adar before the year changes
                // keeps the month valid if the new year is not a leap year.
                if (monthSet == JewishDate.ADAR_II) {
                    monthSet = JewishDate.ADAR;
                    jc.setJewishMonth(monthSet);
                }
                // getHebrewYear maps the new index back to a year through the current startYear.
                jc.setJewishYear(getHebrewYear(newVal));
                int day = jc.getJewishDayOfMonth();
                // Rebuilt because leap and ordinary years have different month counts.
                setJewishMonth(monthSet);
                if (day == 30 && jc.getDaysInJewishMonth() == 29)
                    day = 29;
                setJewishDayOfMonth(day);
                if (onDateChange != null) {
                    onDateChange.onDateChangedListener(jc);
                }
            }
        });
    }

    public void setOnDateChangeListener(OnDateChange onDateChange) {
        this.onDateChange = onDateChange;
    }

    /**
     * Converts a Gregorian date into jc, then fills the year, month and day wheels in that order,
     * since the month labels depend on the year and the day range depends on the month.
     */
    public void setDate(Calendar calendar) {
        jc.setDate(calendar);
        setJewishYear(jc.getJewishYear());
        setJewishMonth(jc.getJewishMonth());
        setJewishDayOfMonth(jc.getJewishDayOfMonth());
    }

    public void setJewishYear(int year) {
        jc.setJewishYear(year);
        np_year.setValue(year - startYear);
    }

    private int getHebrewYear(int value) {
        return startYear + value;
    }

    public void setJewishMonth(int month) {
        jc.setJewishMonth(month);
        String[] hebMonths;
        if (jc.isJewishLeapYear()) {
            hebMonths = new String[]{"ניסן", "אייר", "סיוון", "תמוז", "אב",
                    "אלול", "תשרי", "חשוון", "כסליו", "טבת", "שבט", "אדר א'",
                    "אדר ב'"};
            np_month.setMaxValue(hebMonths.length - 1);
        } else {
            // Ordinary years keep a 13-entry array with an empty last slot, but the maximum of 11
            // hides it, leaving twelve months with Adar (12) at index 11.
            hebMonths = new String[]{"ניסן", "אייר", "סיוון", "תמוז", "אב",
                    "אלול", "תשרי", "חשוון", "כסליו", "טבת", "שבט", "אדר", ""};
            np_month.setMaxValue(hebMonths.length - 2);
        }
        np_month.setMinValue(0);
        np_month.setDisplayedValues(hebMonths);

        np_month.setWrapSelectorWheel(true);

        // Month number minus one gives the index, so Tishrei (7) sits at index 6.
        np_month.setValue(month - 1);
    }

    /**
     * Returns the calendar the picker keeps updating, not a copy, so a caller holding it sees
     * later wheel changes.
     */
    public JewishCalendar getJewishDate() {
        return this.jc;
    }

    public void setJewishDayOfMonth(int dayOfMonth) {
        jc.setJewishDayOfMonth(dayOfMonth);
        int numDays = jc.getDaysInJewishMonth();
        // Labels cover all 30 possible days, but the maximum index is the month's length minus
        // one, so a 29-day month offers only days 1 to 29.
        String[] hebDaysOfMonth = new String[30];

        for (int i = 0; i < hebDaysOfMonth.length; i++) {
            hebDaysOfMonth[i] = hdf.formatHebrewNumber(i + 1);

        }
        np_dayOfMonth.setMinValue(0);
        np_dayOfMonth.setMaxValue(numDays - 1);
        np_dayOfMonth.setDisplayedValues(hebDaysOfMonth);
        np_dayOfMonth.setValue(jc.getJewishDayOfMonth() - 1);
    }

    /**
     * Called with the picker's own jc after each month, day or year wheel change.
     */
    public interface OnDateChange {
        void onDateChangedListener(JewishCalendar jc);
    }
}
