/*
 * Daily-study reminder notification, configured entirely in the constructor from MemorySettings
 * and posted by notifyLimudYomi; tapping it opens MainActivity and dismisses it.
 */
package heb.apps.mishnayon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import heb.apps.mishnayot.settings.MemorySettings;

public class PerekYomiNotification extends NotificationCompat.Builder
{
	private static final int NOTIFICATION_ID = 0;
	private Context context;
	
	public PerekYomiNotification(Context context)
	{
		super(context);
		
		this.context = context;
		final MemorySettings ms = new MemorySettings(context);
		
		if(ms.isNotificationVibrationTurnOn())
		{
			// Pattern in milliseconds: no delay, vibrate 100, pause 100, vibrate 300.
			long[] vibrate = {0,100,100,300};
			setVibrate(vibrate);
		}
			
		final Intent intent = new Intent(context, MainActivity.class);
		final PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
		setContentIntent(pIntent);
		
		int defaults = Notification.DEFAULT_LIGHTS;
		final Uri uri = ms.getNotificationRingtoneUri();
		
		// A null stored ringtone means the system default sound, and lights always use the
		// default.
		if(uri == null)
			defaults |= Notification.DEFAULT_SOUND;
		else
			setSound(uri);
		
		setDefaults(defaults);
		setSmallIcon(R.drawable.reminder);
		setContentTitle(context.getString(R.string.app_name));
		
		final CharSequence text = context.getString(R.string.notify_text);
		
		setContentText(text);
		setTicker(text);
		
		// The timestamp is fixed when the builder is constructed, not when it is posted.
		setWhen(System.currentTimeMillis());
		
		setAutoCancel(true);
	}
	
	public void notifyLimudYomi()
	{
		final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 0 makes each post replace the earlier reminder rather than stack beside it.
		nm.notify(NOTIFICATION_ID, build());
	}
}
