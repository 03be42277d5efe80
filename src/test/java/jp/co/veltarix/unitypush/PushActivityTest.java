/*
 * Tests PushActivity's launch path and RootChecker's message. On a normal device the activity
 * waits a short delay, hands off to UnityPlayerProxyActivity and finishes. On a device whose
 * product is "sdk" it shows a toast and stops instead. The toast must also appear when the game
 * calls RootChecker from a thread without a Looper.
 */
package jp.co.veltarix.unitypush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayerProxyActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {
	/**
	 * The text the tests expect in the toast.
	 */
	static final String MESSAGE = "This application cannot run on this device.";

	@Test
	public void launchHandsOffToUnityAfterTheDelay() {
		Activity activity = Robolectric.buildActivity(PushActivity.class).create().get();
		// The test expects Back during the delay to be ignored: the activity is not finishing and
		// nothing has started yet.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Ten milliseconds of main-looper time is enough for the hand-off to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertEquals(UnityPlayerProxyActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertFalse(PushActivity.resumeView());
	}

	@Test
	public void suspectedDeviceShowsTheManifestMessageAndStopsThere() {
		// Makes RootChecker treat the device as suspect.
		ShadowBuild.setProduct("sdk");
		Activity activity = Robolectric.buildActivity(PushActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MESSAGE, ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(RootChecker.isInappropriateEnvSuspected());
		// After a suspect launch, resumeView is expected to turn true, while in the first test it
		// stays false.
		assertTrue(PushActivity.resumeView());
	}

	@Test
	public void gameShowsTheRootMessageFromAThreadWithoutLooper() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Thread caller = new Thread(() -> RootChecker.ShowRootMessageHandler(activity));
		caller.start();
		caller.join();
		// The toast shows only after the main looper runs, since the caller thread has no Looper
		// of its own.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MESSAGE, ShadowToast.getTextOfLatestToast());
	}
}
