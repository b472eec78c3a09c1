/*
 * Reads game tuning values (ad count limits, an in-app review threshold and the
 * enableDefaultConsent key) from Firebase Remote Config into a GameSettings object. The
 * constructor obtains the config instance and, unless noRemote is set, passes it the
 * defaultSettings map and config settings, runs two chained tasks and hands getAdSettings' result
 * to SettingsStore.apply. getAdSettings rebuilds the settings on each call from the config's
 * string values through the two typed getters, which return null for anything they cannot read.
 */
package app.halloween;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.Gdx;

import core.SettingsStore;
import game.sprites.GameSettings;

public class RemoteSettings {

	private com.google.firebase.remoteconfig.a_2 mFirebaseRemoteConfig = null;
	/**
	 * Stays null until getAdSettings runs with a config instance; if that instance could not be
	 * obtained, getAdSettings returns null.
	 */
	private GameSettings settings = null;

	public RemoteSettings(final Activity activity, boolean noRemote){
		try {
			mFirebaseRemoteConfig = com.google.firebase.remoteconfig.a_2.h();
			// With noRemote the instance is still obtained, so getAdSettings still reads through
			// it, but no task runs and SettingsStore.apply is not called here.
			if(!noRemote) {
				n6.i_2 configSettings = new n6.i_2.b_2().d(43200L).c();
				mFirebaseRemoteConfig.s(defaultSettings());
				mFirebaseRemoteConfig.q(configSettings);
				mFirebaseRemoteConfig.g().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						// isComplete is also true for a failed task, so the second task and
						// SettingsStore.apply run whether or not the first succeeded.
						if (task.isComplete()) {
							mFirebaseRemoteConfig.f().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
								@Override
								public void onComplete(Task<Boolean> task) {
									if (task.isComplete()) {
										SettingsStore.apply(getAdSettings());
									} else {
										Gdx.app.log("RemoteSetting", "task activate failed");
									}
								}
							});
						} else {
							Gdx.app.log("RemoteSetting", "task fetch failed");
						}
					}
				});
			}
		}catch(Exception e){
			// remote configuration is optional, failures are ignored
		}
	}

	private void applySettings(){
		// A fresh GameSettings on each call; any key that reads as null leaves that field at
		// whatever a new GameSettings holds.
		settings = new GameSettings();
		Integer i = getIntegerSetting("adsCountLimit");
		if (i != null) {
			this.settings.setAdsCountLimit(i);
		}
		i = getIntegerSetting("adsCountLimitRetry");
		if (i != null) {
			this.settings.setAdsCountLimitRetry(i);
		}
		i = getIntegerSetting("numberOfPlaysForInAppReviewLimit");
		if (i != null) {
			this.settings.setNumberOfPlaysForInAppReviewLimit(i);
		}
		// The enableDefaultConsent key drives setLimitsEnabled.
		Boolean enableDefaultConsent = getBooleanSetting("enableDefaultConsent");
		if (enableDefaultConsent != null) {
			this.settings.setLimitsEnabled(enableDefaultConsent);
		}
	}

	private synchronized Boolean getBooleanSetting(String name){
		Boolean value = null;
		try {
			String stringValue = mFirebaseRemoteConfig.j(name);
			if (stringValue != null && !stringValue.isEmpty()) {
				// Boolean.valueOf gives true only for "true" in any case, so "yes" or "1" give
				// false; null or empty text gives null and leaves the setting untouched.
				value = Boolean.valueOf(stringValue);
			}
		}
		catch(Exception e){
			Gdx.app.log("RemoteSetting", "failure fecthing: "+ name);
		}
		return value;
	}

	private Map<String, Object> defaultSettings() {
		Map<String, Object> defaultSettings = new HashMap<String, Object>();
		// These four keys are exactly the ones applySettings reads.
		defaultSettings.put("adsCountLimit", 3);
		defaultSettings.put("adsCountLimitRetry", 5);
		defaultSettings.put("numberOfPlaysForInAppReviewLimit", 10);
		defaultSettings.put("enableDefaultConsent", false);
		return defaultSettings;
	}

	private synchronized Integer getIntegerSetting(String name){
		Integer value = null;
		try {
			// Integer.valueOf throws on null, empty or non-numeric text such as "3.5", which is
			// logged and yields null; "3" gives 3.
			value = Integer.valueOf(mFirebaseRemoteConfig.j(name));
		}
		catch(Exception e){
			Gdx.app.log("RemoteSetting", "failure fecthing: "+ name);
		}
		return value;
	}

	public GameSettings getAdSettings(){
		if(mFirebaseRemoteConfig != null) applySettings();
		return settings;
	}
}
