/*
 * Stores the app's reading, display and reminder settings in a private SharedPreferences file
 * named MEMORY. Each setter is paired with a getter over one fixed key. Every setter writes
 * through commit, so the value is saved before the setter returns. Every getter supplies its own
 * default when the key is absent, for example text size 18 and reminder time 720. The last reading
 * location is kept as a comma-joined list of integers built from a MishnaId and parsed back into
 * one.
 */
package heb.apps.mishnayot.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import heb.apps.mishnayot.mishnayotxmlparser.MishnaId;

public class MemorySettings
{
	/**
	 * These keys are the names stored in the preference file; changing one loses any value already
	 * saved under it.
	 */
	private static final String KEY_FONT = "textFont";
	private static final String KEY_LAST_LOCATION = "location";
	private static final String KEY_TEXT_SIZE = "textSize";
	private static final String KEY_NIGHT_MODE = "nigth";
	private static final String KEY_ALIGN_TEXT = "alignText";
	private static final String KEY_VIBRATION = "vib";
	private static final String KEY_RINGTONE = "ring";
	private static final String KEY_REMINDER = "reminder";
	private static final String KEY_REMINDER_TIME = "time";
	private static final String KEY_FIRST_TIME = "f_time";
	private static final String KEY_VERSION = "ver";
	private static final String KEY_DERUG_CLICK = "derug";
	private SharedPreferences preferences;

	public MemorySettings(Context context)
	{
		preferences = context.getSharedPreferences("MEMORY", Context.MODE_PRIVATE);
	}

	public void setFont(String font)
	{
		preferences.edit().putString(KEY_FONT, font).commit();
	}

	public String getFont()
	{
		return preferences.getString(KEY_FONT, "freesanssubset");
	}

	public void setSaveAlignText(boolean alignText)
	{
		preferences.edit().putBoolean(KEY_ALIGN_TEXT, alignText).commit();
	}

	public boolean getSaveAlignText()
	{
		return preferences.getBoolean(KEY_ALIGN_TEXT, false);
	}

	public void setSaveNightMode(boolean nightMode)
	{
		preferences.edit().putBoolean(KEY_NIGHT_MODE, nightMode).commit();
	}

	public boolean getSaveNightMode()
	{
		return preferences.getBoolean(KEY_NIGHT_MODE, false);
	}

	public void setTextSize(int textSize)
	{
		preferences.edit().putInt(KEY_TEXT_SIZE, textSize).commit();
	}

	public int getTextSize()
	{
		return preferences.getInt(KEY_TEXT_SIZE, 18);
	}

	/**
	 * Stores false under KEY_FIRST_TIME, so after one call isFirstTime returns false; before any
	 * call it returns the default true.
	 */
	public void setFirstTime()
	{
		preferences.edit().putBoolean(KEY_FIRST_TIME, false).commit();
	}

	public boolean isFirstTime()
	{
		return preferences.getBoolean(KEY_FIRST_TIME, true);
	}

	public void setDerugClicked()
	{
		preferences.edit().putBoolean(KEY_DERUG_CLICK, true).commit();
	}

	public boolean isDerugClicked()
	{
		return preferences.getBoolean(KEY_DERUG_CLICK, false);
	}

	/**
	 * Writes each id component followed by a comma, so {2,5,1,3} is stored as "2,5,1,3,".
	 */
	public void setLastLocation(MishnaId mishnaId)
	{
		int[] array = mishnaId.toIntArray();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++)
		{
			sb.append(array[i]).append(",");
		}
		preferences.edit().putString(KEY_LAST_LOCATION, sb.toString()).commit();
	}

	public MishnaId getLastLocation()
	{
		// String.split drops trailing empty strings, so the final comma yields no extra element
		// and "2,5,1,3," parses back to four ints; a non-numeric piece makes parseInt throw.
		String s = preferences.getString(KEY_LAST_LOCATION, "1,0,0,0");
		String[] sa = s.split(",");
		int[] array = new int[sa.length];
		for (int i = 0; i < sa.length; i++)
		{
			array[i] = Integer.parseInt(sa[i]);
		}
		return new MishnaId(array);
	}

	public void setNotificationVibration(boolean vibration)
	{
		preferences.edit().putBoolean(KEY_VIBRATION, vibration).commit();
	}

	public boolean isNotificationVibrationTurnOn()
	{
		return preferences.getBoolean(KEY_VIBRATION, true);
	}

	public void setNotificationRingtone(String ringtone)
	{
		preferences.edit().putString(KEY_RINGTONE, ringtone).commit();
	}

	public Uri getNotificationRingtoneUri()
	{
		// Returns null when no ringtone string is stored, which SettingsActivity shows as the
		// default ringtone title.
		String s = preferences.getString(KEY_RINGTONE, null);
		return (s != null) ? Uri.parse(s) : null;
	}

	public void setReminder(boolean reminder)
	{
		preferences.edit().putBoolean(KEY_REMINDER, reminder).commit();
	}

	public boolean isReminder()
	{
		return preferences.getBoolean(KEY_REMINDER, true);
	}

	public void setReminderTime(long time)
	{
		preferences.edit().putLong(KEY_REMINDER_TIME, time).commit();
	}

	public long getReminderTime()
	{
		// SettingsActivity reads the default 720 as minutes since midnight, that is 720 / 60 = 12
		// hours and 720 % 60 = 0 minutes, or 12:00.
		return preferences.getLong(KEY_REMINDER_TIME, 720);
	}

	public void setVersionCode(int code)
	{
		preferences.edit().putInt(KEY_VERSION, code).commit();
	}

	public int getVersionCode()
	{
		return preferences.getInt(KEY_VERSION, 1);
	}
}
