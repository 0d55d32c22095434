/*
 * Shows the daily-study reminder and re-arms the alarm for the next reminder time. A broadcast
 * with no action, which is what this receiver's own alarm sends, shows the notification if
 * reminders are enabled. Every broadcast, with or without an action, then reschedules a single
 * wake-up alarm.
 */
package heb.apps.mishnayon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import heb.apps.mishnayot.settings.MemorySettings;
import heb.apps.mishnayot.settings.TimeFormat;

import java.util.Calendar;

public class Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.i(context.getString(R.string.app_name), "Receiver updating");
		
		MemorySettings ms = new MemorySettings(context);
		
	   // Showing notification
		if (intent == null || intent.getAction() == null){
			// Broadcasts that carry an action only reschedule; they never show the notification.
			if (ms.isReminder()){
				PerekYomiNotification lyn = new PerekYomiNotification(context);
				lyn.notifyLimudYomi();	
			}
		}
		    
		
		// updating to the next day
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent restartIntent = new Intent(context, getClass());
		
		// The same request code and intent always rebuild an equal PendingIntent, so cancelling it
		// drops any earlier alarm and only one stays pending.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, restartIntent, 0);
		am.cancel(pi);
		
		Calendar c = Calendar.getInstance();
		long currentTimeMinutes = TimeFormat.getTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
			
		long rTime = ms.getReminderTime();
		// The stored reminder time is split as minutes since midnight; for example 1230 gives
		// 20:30.
		int hourOfDay = (int) (rTime / 60);
		int minute = (int) (rTime % 60);
		
		if (currentTimeMinutes >= rTime){
			c.add(Calendar.HOUR_OF_DAY, 24 - c.get(Calendar.HOUR_OF_DAY));	
		}
			
		c.set(Calendar.HOUR_OF_DAY, hourOfDay);
		c.set(Calendar.MINUTE, minute);
		long time = c.getTimeInMillis();
		am.set(AlarmManager.RTC_WAKEUP, time, pi);
	}
		
}
