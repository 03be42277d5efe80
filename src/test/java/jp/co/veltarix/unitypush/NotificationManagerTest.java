/*
 * Checks that NotificationManager schedules local notifications with AlarmManager and cancels
 * them. It inspects the alarms through ShadowAlarmManager, then fires one to see the notification
 * it produces.
 */
package jp.co.veltarix.unitypush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh activity and alarm
	 * shadow.
	 */
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

	/**
	 * Schedules a notification 60 seconds ahead with the given id and title. All other fields are
	 * fixed.
	 */
	void set(String id, String title) {
		NotificationManager.SetLocalNotification(activity, 60, id, "ticker", title, "Text",
				"app_icon", "app_icon", activity.getPackageName());
	}

	@Test
	public void alarmFiresTheLatestNotificationOfItsId() {
		long now = System.currentTimeMillis();
		set("id", "Old");
		set("id", "New");
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		// Setting the same id twice leaves a single alarm, the later one.
		assertEquals(1, scheduled.size());
		ScheduledAlarm alarm = scheduled.get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The delay of 60 s must show up as 60000 ms after now, within 1000 ms of slack for time
		// spent in the calls.
		assertEquals(60000, alarm.getTriggerAtMs() - now, 1000);

		alarms.fireAlarm(alarm);
		// The fired PendingIntent's broadcast runs only once the main looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		android.app.NotificationManager nm =
				(android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("ticker", n.tickerText);
		assertEquals("New", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Text", n.extras.getString(Notification.EXTRA_TEXT));
		// Passes only if the icon name was resolved in the given package to the same drawable id.
		assertEquals(activity.getResources().getIdentifier("app_icon", "drawable", activity.getPackageName()),
				n.getSmallIcon().getResId());
	}

	@Test
	public void cancelRemovesOnlyThatId() {
		set("a", "A");
		set("b", "B");
		NotificationManager.CancelLocalNotification(activity, "a");
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// The surviving alarm's saved intent must carry B's title, which shows that cancelling "a"
		// did not remove "b".
		assertEquals("B", shadowOf(scheduled.get(0).operation).getSavedIntent().getStringExtra("contentTitle"));
	}
}
