/*
 * Robolectric tests of the daily reminder. A boot broadcast makes the app arm one RTC_WAKEUP alarm
 * for the stored reminder time, given in minutes since midnight. The alarm's broadcast to Receiver
 * then posts a notification whose vibration and sound follow MemorySettings and whose tap opens
 * MainActivity. The helpers send the boot broadcast and read the scheduled alarms back, cut
 * trigger times to the minute, and fetch the notification service.
 */
package heb.apps.mishnayon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import heb.apps.mishnayot.settings.MemorySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MemorySettings ms = new MemorySettings(app);

    private List<ShadowAlarmManager.ScheduledAlarm> bootAndGetAlarms() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper lets the broadcast reach its receivers before the alarms are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static LocalDateTime minute(long millis) {
        // Seconds and milliseconds are dropped so that the trigger time compares at minute
        // precision.
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneId.systemDefault())
                .truncatedTo(ChronoUnit.MINUTES);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void bootArmsOneAlarmAndItsBroadcastPostsTheReminderThatOpensMainActivity() throws Exception {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = bootAndGetAlarms();
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).getType());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // send() fires the alarm's PendingIntent at once, delivering the broadcast it holds.
        alarms.get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf(notifications()).getNotification(0);
        assertEquals(app.getString(R.string.notify_text), shadowOf(n).getContentText().toString());
        // Under the default settings the pattern is no delay, vibrate 100 ms, pause 100 ms,
        // vibrate 300 ms, and the default sound is on.
        assertArrayEquals(new long[]{0, 100, 100, 300}, n.vibrate);
        assertTrue((n.defaults & Notification.DEFAULT_SOUND) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // A second boot still leaves one alarm, so re-arming replaces the alarm rather than adding
        // another.
        assertEquals(1, bootAndGetAlarms().size());
    }

    @Test
    public void theAlarmIsLaterTodayWhileTheTimeIsAheadElseTomorrow() {
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        // Midnight (0) is never ahead of now, so it always lands tomorrow; 23:59 (1439) lands
        // today except during that very minute.
        for (long time : new long[]{0, 23 * 60 + 59}) {
            ms.setReminderTime(time);
            LocalDateTime expected = LocalDateTime.of(now.toLocalDate(), LocalTime.of((int) time / 60, (int) time % 60));
            // A time equal to the current minute counts as past and moves to tomorrow.
            if (!expected.isAfter(now))
                expected = expected.plusDays(1);
            List<ShadowAlarmManager.ScheduledAlarm> alarms = bootAndGetAlarms();
            assertEquals(1, alarms.size());
            assertEquals(expected, minute(alarms.get(0).getTriggerAtMs()));
        }
    }

    @Test
    public void theReminderFollowsTheSettingsAndIsNotPostedWhenOff() {
        ms.setNotificationVibration(false);
        ms.setNotificationRingtone("content://media/internal/audio/media/7");
        // onReceive is called directly, without an alarm.
        new Receiver().onReceive(app, new Intent(app, Receiver.class));
        Notification n = shadowOf(notifications()).getNotification(0);
        // With vibration off there is no pattern; a chosen ringtone becomes the sound and
        // DEFAULT_SOUND is cleared.
        assertNull(n.vibrate);
        assertEquals(Uri.parse("content://media/internal/audio/media/7"), n.sound);
        assertEquals(0, n.defaults & Notification.DEFAULT_SOUND);

        notifications().cancelAll();
        ms.setReminder(false);
        new Receiver().onReceive(app, new Intent(app, Receiver.class));
        // With the reminder off, the receiver posts nothing.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
