/*
 * Keeps one GoogleCloudMessaging client and its context in static fields, so registration state is
 * shared across the process. One of the Init overloads must run first, because setGCM and unsetGCM
 * return false while either field is null. setGCM stores the token, which getRegId then returns.
 */
package jp.co.veltarix.unitypush;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/*
 * GCMのデバイストークンを取得するためのモジュール。
 * */
public class GCMRegister {
	public static GoogleCloudMessaging gcm;
	public static String RegId;
	public static Context context;
	/**
	 * The context is stored even when null, so IsInit then reports false; a throwing getInstance
	 * likewise leaves gcm null.
	 */
	public static void Init(Context context){
		GCMRegister.context = context;
		if(context == null) return;
		try{
			gcm = GoogleCloudMessaging.getInstance(context);
		}catch(Exception ex){
			gcm = null;
		}
	}
	public static void Init(Activity activity){
		context = activity.getApplicationContext();
		if(context == null) return;
		try{
			gcm = GoogleCloudMessaging.getInstance(context);
		}catch(Exception ex){
			gcm = null;
		}
	}
	public static boolean IsInit(){
		if(context == null) return false;
		if(gcm == null) return false;
		return true;
	}
	/**
	 *ランタイムでGCMを設定する
	 *
	 * @param senderId 送信ID
	 * @return  設定成功: true
	 */
	public static boolean setGCM(String senderId) {
		if(context == null) return false;
		if(gcm == null) return false;
		// Cleared first so a failed register leaves an empty token rather than the previous one.
		RegId = "";
		try{
			RegId = gcm.register(senderId);
		}catch(IOException e){
			return false;
		}
		return true;
	}

	/**
	 * GCMを解除する
	 * @return 解除成功: true
	 */
	public static boolean unsetGCM() {
		if(context == null) return false;
		if(gcm == null) return false;
		try{
			gcm.unregister();
		}catch(IOException e){
			return false;
		}
		return true;
	}

	/**
	 * 登録IDの取得
	 *
	 * @return 登録ID
	 */
	public static String getRegId() {
		return RegId;
	}
}
