/*
 * Robolectric tests of GCM registration and push delivery. The first test drives GCMRegister's
 * static state from uninitialised through set, refuse and unset. The second sends a GCM receive
 * broadcast and follows it through GcmBroadcastReceiver into GcmIntentService, checking the wake
 * lock and the notification that comes out.
 */
package jp.co.veltarix.unitypush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {
	@Test
	public void registersOnlyAfterInitAndClearsARefusedId() {
		// Clears the static fields first so the test starts uninitialised whatever ran before it
		// in the same JVM.
		GCMRegister.context = null;
		GCMRegister.gcm = null;
		assertFalse(GCMRegister.IsInit());
		// Before Init, the test expects both calls to report failure.
		assertFalse(GCMRegister.setGCM("123456"));
		assertFalse(GCMRegister.unsetGCM());

		GCMRegister.Init(Robolectric.buildActivity(Activity.class).setup().get());
		assertTrue(GCMRegister.IsInit());
		assertTrue(GCMRegister.setGCM("123456"));
		// With the GCM stub, the ID has the form package:senders:uuid, so the sender "123456"
		// appears inside it.
		assertTrue(GCMRegister.getRegId().contains("123456"));
		// The stub throws INVALID_SENDER for an empty sender. The test expects setGCM to return
		// false and the stored ID to become empty.
		assertFalse(GCMRegister.setGCM(""));
		assertEquals("", GCMRegister.getRegId());
		assertTrue(GCMRegister.unsetGCM());
	}

	@Test
	public void pushShowsANotificationUnderAWakeLock() {
		Application app = RuntimeEnvironment.getApplication();
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("tickerText", "ticker").putExtra("contentTitle", "Title").putExtra("contentText", "Text")
				.putExtra("icon_name", "app_icon").putExtra("largeicon_name", "app_icon")
				.putExtra("package_name", app.getPackageName());
		app.sendOrderedBroadcast(push, null);
		// The ordered broadcast reaches GcmBroadcastReceiver only once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// The lock taken by startWakefulService is still held while the service has not yet run.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// handleIntent runs the service's work synchronously. The next assert expects the lock to
		// be released by the end of it.
		Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		android.app.NotificationManager nm =
				(android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Title", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Text", n.extras.getString(Notification.EXTRA_TEXT));
	}
}
