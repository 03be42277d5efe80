/*
 * Flags a suspected unsuitable environment when the build product is one of two SDK emulator names
 * or an su file exists in any of a fixed list of directories. The warning text shown as a toast
 * comes from the app's manifest metadata. ShowRootMessageHandler posts that toast to the main
 * looper, so it can be requested from any thread.
 */
package jp.co.veltarix.unitypush;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

public class RootChecker {
	public static boolean isInappropriateEnvSuspected() {
	    boolean result = false;
	    
	    // エミュレーターか否か、suの有無で判定
	    if (Build.PRODUCT.equals("google_sdk") ||
	    	Build.PRODUCT.equals("sdk") ||
	        isSuBinaryPresent()) {
		    result = true;
		} else {
		    result = false;
		}
	    return result;
	}
	    
	public static boolean isSuBinaryPresent() {
		boolean result = false;
		String[] paths = { "/data/local", "/data/local/bin", "/data/local/xbin", "/sbin", "/system/bin", "/system/sd/xbin",
                "/system/xbin", "/system/bin/failsafe", "/vendor/bin"};

		// The loop stops at the first directory that holds su; an exception on one path only skips
		// that path.
		for (String path : paths) {
			try{
				if (new File(path + "/su").exists()) {
					result = true;
					break;
				}
			}
			catch(Exception e){
				// 確認できないパスは飛ばして次を調べる
			}
		}
	    return result;
	}
	
	public static void ShowRootMessage(final Activity activity){
		Context context = activity.getApplicationContext();
		ApplicationInfo appliInfo = null;
		try {
			appliInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// マニフェストが正しく設定されていればNullとはならない
		String l_rootMessage = "Application Error";
		// The fallback text remains only when the package lookup failed; otherwise the
		// ROOT_MESSAGE_STRING metadata entry is shown.
		if (appliInfo != null) {
			l_rootMessage = appliInfo.metaData.getString("ROOT_MESSAGE_STRING");
		}
		Toast.makeText(context, l_rootMessage, Toast.LENGTH_LONG).show();
	}
	
	public static void ShowRootMessageHandler(final Activity activity){
		// The toast is posted to the main thread's Looper, so the caller need not be on a looper
		// thread, and no thread is left behind.
		Handler handler = new Handler(Looper.getMainLooper());
		 
		handler.post(
		new Runnable() {
		@Override
		public void run() {
		ShowRootMessage(activity);
		}
		});
		 
	}
}
