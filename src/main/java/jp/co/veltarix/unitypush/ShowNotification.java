/*
 * Builds and posts one auto-cancelling notification whose tap launches the app named by
 * package_name. The constructor only stores the texts and resource names. Show resolves the icons
 * by name each time it runs, takes a fresh id, and uses that id both as the PendingIntent request
 * code and as the notification id. Because of this, calling it twice shows two notifications
 * rather than replacing one.
 */
package jp.co.veltarix.unitypush;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows the notification of a local alarm (Notifier) or a GCM push (GcmIntentService). The icons are
 * looked up by name in package_name, since the plugin does not know the game's R.
 */
public class ShowNotification {
	// Each Show posts a notification of its own, from Notifier on the main thread or from
	// GcmIntentService's worker; seeded by the time so that a restart does not replace the
	// notifications still shown.
	private static final AtomicInteger sNextId = new AtomicInteger((int) System.currentTimeMillis());
	/**
	 * Held as given until Show; none of them is checked, and Show may be called more than once on
	 * the same instance.
	 */
	private Context context;
	private String tickerText;
	private String contentTitle;
	private String contentText;
	private String icon_name;
	private String largeicon_name;
	private String package_name;

	public ShowNotification(Context context, String tickerText, String contentTitle, String contentText,
			String icon_name, String largeicon_name, String package_name) {
		this.context = context;
		this.tickerText = tickerText;
		this.contentTitle = contentTitle;
		this.contentText = contentText;
		this.icon_name = icon_name;
		this.largeicon_name = largeicon_name;
		this.package_name = package_name;
	}

	public void Show() {
		// Atomic, so two concurrent calls can never take the same id. Each call thus gets its own
		// notification slot and its own PendingIntent.
		int id = sNextId.getAndIncrement();
		Resources res = context.getResources();
		// タップするとアプリを起動し、通知を消す
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(package_name);
		// The request code is the notification id. With FLAG_UPDATE_CURRENT, a request code shared
		// with an earlier notification would update that earlier PendingIntent rather than make a
		// new one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT);
		// getIdentifier returns 0 when package_name has no drawable of that name, so a wrong icon
		// name is never caught here.
		Notification notification = new Notification.Builder(context)
				.setTicker(tickerText)
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setSmallIcon(res.getIdentifier(icon_name, "drawable", package_name))
				.setLargeIcon(BitmapFactory.decodeResource(res, res.getIdentifier(largeicon_name, "drawable", package_name)))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		android.app.NotificationManager nm =
				(android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, notification);
	}
}
