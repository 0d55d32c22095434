package heb.apps.mishnayot.settings;

import java.util.Locale;

/**
 * Reminder times are kept as minutes since midnight.
 */
public class TimeFormat
{
	public static long getTime(int hourOfDay, int minute)
	{
		return hourOfDay * 60L + minute;
	}

	/**
	 * Gives the "HH:MM" text of a time in minutes since midnight, e.g. 750 gives "12:30".
	 */
	public static String getTime(long minutes)
	{
		return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
	}
}
