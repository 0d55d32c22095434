/*
 * Sets up an AlertDialog.Builder whose view is a HebrewDatePicker and whose custom title shows the
 * picked date as a weekday plus a Hebrew date. The constructors store the year window before init
 * builds the picker, because init passes that window on. Each wheel change rewrites the title.
 * Only the positive button passes the picker's calendar to the listener from
 * setOnDateSelectedListener, and cancel has no action.
 */
package heb.apps.hebrewdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

public class HebrewDatePickerDialog extends AlertDialog.Builder {

    private TextView title;
    private HebrewDatePicker.OnDateChange onDateChange = null;
    private HebrewDateFormatter hdf;
    /**
     * Default window: twenty years starting five years before the current one, with the current
     * year shown.
     */
    private int startYear = new JewishCalendar().getJewishYear() - 5;
    private int numYears = 20;
    private int numShowYear = 5;

    public HebrewDatePickerDialog(Context context) {
        super(context);
        init();
    }
    public HebrewDatePickerDialog(Context context, int theme) {
        super(context,theme);
        init();
    }

    public HebrewDatePickerDialog(Context context,int startYear,
                                  int numYears,int numShowYear) {
        super(context);
        this.startYear = startYear;
        this.numYears = numYears;
        this.numShowYear = numShowYear;
        init();
    }

    private void init() {
        // Final so the button listener can read the picker's date when it is clicked.
        final HebrewDatePicker hdp = new HebrewDatePicker(getContext());
        hdp.setGravity(Gravity.CENTER);
        title = new TextView(getContext());
        hdf = new HebrewDateFormatter();
        hdf.setHebrewFormat(true);
        // Replaces the picker's window, which was based on the current year, with this dialog's
        // window and moves the calendar to the shown year.
        hdp.initHebrewYears(startYear, numYears, numShowYear);
        // Set once now so the title shows the starting date before any wheel moves.
        setTitleJewishDate(hdp.getJewishDate());
        setView(hdp);
        setCustomTitle(title);
        hdp.setOnDateChangeListener(new HebrewDatePicker.OnDateChange() {

            @Override
            public void onDateChangedListener(JewishCalendar jc) {
                setTitleJewishDate(jc);
            }
        });
        setPositiveButton(R.string.select_date,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read at click time, so setOnDateSelectedListener can
                        // still be called after this builder is set up.
                        if (onDateChange != null) {
                            onDateChange.onDateChangedListener(hdp
                                    .getJewishDate());
                        }

                    }
                });
        setNegativeButton(android.R.string.cancel, null);
    }

    public void setOnDateSelectedListener(HebrewDatePicker.OnDateChange onDateChange) {
        this.onDateChange = onDateChange;
    }

    /**
     * hdf is created in init before the first call here; the title puts a fixed word before the
     * weekday name and then the full date.
     */
    private void setTitleJewishDate(JewishCalendar jc) {
        String day = hdf.formatDayOfWeek(jc);
        String date = hdf.format(jc);
        title.setText("יום " + day + ", " + date);
    }

}
