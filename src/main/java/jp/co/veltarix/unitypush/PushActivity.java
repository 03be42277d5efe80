/*
 * Launch step that stops on a suspected emulator or rooted device by showing a toast and
 * finishing. Otherwise it hands off to UnityPlayerProxyActivity after a short delay and finishes
 * itself. The activity reaches the handler through a static field.
 */
package jp.co.veltarix.unitypush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unity3d.player.UnityPlayerProxyActivity;

public class PushActivity extends Activity{
	private static Activity mThisActivity = null;	
	private static Handler mMoveActivityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          if( mThisActivity != null ) {
            {
                // UnityPlayerProxyActivityを起動し、このActivityは終了する
                Intent i = new Intent( mThisActivity.getApplication(),
                                       UnityPlayerProxyActivity.class );
               
                mThisActivity.startActivity( i );
                mThisActivity.finish();
               }
            // Cleared so a later message does nothing until onCreate stores a new activity.
            mThisActivity = null;
          }
        }
      };
      @Override
      protected void onCreate( Bundle savedInstanceState )
      {
          super.onCreate( savedInstanceState );
          
          // rootチェック
          if( RootChecker.isInappropriateEnvSuspected()){
          	RootChecker.ShowRootMessage( this );
          	finish();
          	return;
          }
          
          // Handlerから参照できるように静的に保持する
          mThisActivity = this;
          
          // 10ミリ秒のディレイをつけて別のActivityを起動する
          mMoveActivityHandler.sendEmptyMessageDelayed( 0, 10 );
        
      }
      // 戻るボタンを無効にする
      @Override
      public void onBackPressed()
      {
      }
      
      /**
       * Returns true when the environment is suspected, so callers outside this activity can
       * repeat the same check.
       */
      public static boolean resumeView(){
      	// ROOTチェック対応
        return RootChecker.isInappropriateEnvSuspected();
      }

}
