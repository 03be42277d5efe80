/*
 * Receives the alarm broadcast set by NotificationManager and shows it through ShowNotification
 * with the same six extras.
 */
package jp.co.veltarix.unitypush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Notifier extends BroadcastReceiver {

	/**
	 * 受け取ったBroadcastを処理する
	 * BroadcastはPendingIntentを使って呼び出され、BroadcastReceiverで受け取る。
	 * 
	 * @param context コンテキストクラス
	 * @param intent 呼び出し元アプリケーションからのインテント
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
    	// Each string comes from the extras put by SetLocalNotification; a key that was not set
    	// reads as null and is passed on as null.
    	Bundle extras = intent.getExtras();
        String tickerText = extras.getString("tickerText");
        String contentTitle = extras.getString("contentTitle");
        String contentText = extras.getString("contentText");
		String icon_name = extras.getString("icon_name");
		String largeicon_name = extras.getString("largeicon_name");
		String package_name = extras.getString("package_name");
    	new ShowNotification(context,tickerText,contentTitle,contentText,icon_name,largeicon_name,package_name).Show();
	}
}
