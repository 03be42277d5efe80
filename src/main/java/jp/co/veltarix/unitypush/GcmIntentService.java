/*
 * Handles GCM intents on the IntentService worker thread. It reads the message type and logs
 * send-error, deleted and data messages. For a data message it passes six string extras to
 * ShowNotification. After any branch, the wake lock taken by GcmBroadcastReceiver is released.
 */
package jp.co.veltarix.unitypush;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
	private final static String TAG = "GcmIntentService";
	public GcmIntentService() {
		super("GcmIntentService");
	}
	
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // The message type picks which line is logged; only a message that carries data is shown
        // as a notification.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // メッセージサーバ側でエラーが発生
            	Log.d(TAG,"messageType: "+messageType+",body:"+extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // メッセージサーバ側でサーバの容量に制限が達した場合に発生
            	Log.d(TAG,"messageType: "+messageType+",body:"+extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            	Log.d(TAG,"messageType: "+messageType+",body:"+extras.toString());
            	// These keys match those NotificationManager puts on its alarm intent, so a push
            	// and a local notification are shown the same way; a key the message lacks reads
            	// as null.
            	String tickerText = extras.getString("tickerText");
            	String contentTitle = extras.getString("contentTitle");
            	String contentText = extras.getString("contentText");
            	String icon_name = extras.getString("icon_name");
            	String package_name = extras.getString("package_name");
            	String largeicon_name = extras.getString("largeicon_name");
            	new ShowNotification(this,tickerText,contentTitle,contentText,icon_name,largeicon_name,package_name).Show();
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
