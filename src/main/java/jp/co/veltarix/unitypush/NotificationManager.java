/*
 * Schedules and cancels local notifications through AlarmManager. Each one is a broadcast to
 * Notifier that carries the display strings as extras and is keyed by the Id.
 */
package jp.co.veltarix.unitypush;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;

public class NotificationManager {
	static public void SetLocalNotification(Activity activity,int time,
			String Id,String tickerText,
	        String contentTitle,
	        String contentText,
			String icon_name,
			String largeicon_name,
			String package_name){
		Context context = activity.getApplicationContext();
		Calendar c = Calendar.getInstance();
		// time is an offset in seconds from the moment of the call; for example, 60 sets the alarm
		// one minute later.
		c.add(Calendar.SECOND, time);
		Intent intent = new Intent(context, Notifier.class);
		intent.putExtra("tickerText",tickerText);
		intent.putExtra("contentTitle",contentTitle);
		intent.putExtra("contentText",contentText);
		intent.putExtra("icon_name", icon_name);
		intent.putExtra("largeicon_name", largeicon_name);
		intent.putExtra("package_name", package_name);
		// Extras are ignored when PendingIntents are matched, so this URI built from Id keeps
		// alarms apart: a repeated Id replaces the earlier alarm and its extras, and a new Id adds
		// another alarm.
		intent.setData(Uri.parse("http://"+Id));
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
	}
	
	static public void CancelLocalNotification(Activity activity,String Id){
		Context context = activity.getApplicationContext();
		Intent intent = new Intent(context, Notifier.class);
		// Rebuilding the same class and URI makes getBroadcast return the PendingIntent the alarm
		// holds, so cancel removes it; no extras are needed for the match.
		intent.setData(Uri.parse("http://"+Id));
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}
}
