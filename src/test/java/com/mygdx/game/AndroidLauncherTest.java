/*
 * Starts AndroidLauncher through Robolectric's full lifecycle and, on that one activity, checks
 * how it answers through the host stubs in turn: consent needs no form, no interstitial loads,
 * every purchase cancels, and sign-in falls back to the account chooser.
 */
package com.mygdx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.halloween.HalloweenScreen;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	@Test
	public void startsTheGameAndAnswersThroughItsManagers() throws Exception {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		HalloweenScreen game = (HalloweenScreen) launcher.getApplicationListener();
		assertSame(launcher, game.getServices());
		assertEquals(Application.ApplicationType.Android, Gdx.app.getType());

		// No consent form is needed here: the answer queued the start for the render thread.
		assertEquals(1, launcher.getRunnables().size);
		// Running the queued runnable is what sets pendingStart, which is read by reflection.
		launcher.getRunnables().first().run();
		Field pendingStart = HalloweenScreen.class.getDeclaredField("pendingStart");
		pendingStart.setAccessible(true);
		assertTrue(pendingStart.getBoolean(game));

		// No interstitial is held, so the callback goes straight to the render thread.
		Runnable afterAd = () -> { };
		// The interstitial stub fails every load unless a test sets fill, so no ad is held here.
		launcher.showInterstitial(afterAd);
		// The libGDX Array's contains with true compares by identity, so this must be the same
		// lambda.
		assertTrue(launcher.getRunnables().contains(afterAd, true));

		launcher.purchase("com.spirit.halloween.memory.game.removeads.7a1e4410694");
		// The billing stub reports code 1, canceled, for every launched flow.
		assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());

		// Sign-in falls back to the account chooser under 9001; its answer signs in.
		launcher.signIn();
		// The stubbed silent sign-in task fails, and its listeners run on the main looper, so
		// idling it lets the launcher start the chooser.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult chooser = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(9001, chooser.requestCode);
		// The s3 stub counts a result with an account name as a sign-in and keeps the account for
		// this application.
		shadowOf(launcher).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
		assertTrue(launcher.isSignedIn());
	}
}
