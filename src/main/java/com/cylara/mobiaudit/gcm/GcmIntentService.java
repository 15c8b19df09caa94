/*
 * Processes queued cloud-message intents in the background and turns them into inbox
 * notifications. onHandleWork keeps only regular messages and passes them to handleMessage.
 * handleMessage first checks the inbox preference. A payload carrying a notification body is shown
 * as is; otherwise the sender's profile is looked up. An inactive profile gets an unregister
 * request on a background thread instead of a notification, while an active one gets a survey
 * notification. Both notification paths create the inbox channel first, and a static timestamp
 * shared across calls limits the sound to once per minute.
 */
package com.cylara.mobiaudit.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.QuanoTo.R;
import com.cylara.mobiaudit.ActivityTargets;
import com.cylara.mobiaudit.AppContextProvider;
import com.cylara.mobiaudit.MobiAudit;
import com.cylara.mobiaudit.dao.Profile;
import com.cylara.mobiaudit.model.ProfileRepository;
import com.cylara.mobiaudit.model.localization.LocalStringCatalog;
import com.cylara.mobiaudit.util.HttpRequest;
import com.cylara.mobiaudit.util.UrlEncoder;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Locale;

public class GcmIntentService extends JobIntentService {

	private static final String TAG = GcmIntentService.class.getName();
	/**
	 * Uptime in milliseconds of the last survey notification; null until the first one, and shared
	 * by every instance because it is static.
	 */
	private static Long lastNotifiedAt;

	private String getLocalizedString(String key) {
		return LocalStringCatalog.getInstance().getString(key);
	}

	/**
	 * JobIntentService expects the same job ID, here 50, on every enqueue for this service class.
	 */
	public static void enqueueGcmWork(Context context, Intent intent) {
		enqueueWork(context, GcmIntentService.class, 50, intent);
	}

	/**
	 * Uses request code and notification ID 5322, apart from the survey notification's 5321, so a
	 * payload notification replaces only the previous payload notification.
	 */
	private void showBundleNotification(Bundle bundle) {
		createInboxChannel();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MA_INBOX_NOTIFICATIONS");
		builder.setSmallIcon(R.drawable.stat_new_survey);
		builder.setContentTitle(bundle.getString("gcm.notification.title"));
		builder.setContentText(bundle.getString("gcm.notification.body"));
		Intent intent = new Intent(this, ActivityTargets.MAIN_ACTIVITY);
		Bundle extras = new Bundle();
		extras.putBoolean("EXTRAKEY_BACK_FROM_CUSTOM_NOTIFICATION", true);
		intent.putExtras(extras);
		builder.setContentIntent(PendingIntent.getActivity(this, 5322, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		NotificationManager mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		mManager.notify(5322, builder.build());
	}

	private void showSurveyNotification(String title, String body) {
		createInboxChannel();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MA_INBOX_NOTIFICATIONS");
		builder.setSmallIcon(R.drawable.stat_new_survey);
		builder.setContentTitle(title);
		builder.setContentText(body);

		// Play the sound at most once per minute
		long timeStamp = SystemClock.uptimeMillis();
		// Example: notifications at uptime 10000 and 50000 ms; the second is 40000 ms later, so it
		// plays no sound and is not auto-cancelled.
		if (lastNotifiedAt == null || ((timeStamp - lastNotifiedAt) >= 60000)) {
			builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, AudioManager.STREAM_NOTIFICATION);
			builder.setAutoCancel(true);
		}
		// Updated even when the sound was skipped, so notifications every 40 s stay silent after
		// the first one.
		lastNotifiedAt = timeStamp;

		Intent intent = new Intent(this, ActivityTargets.MAIN_ACTIVITY);
		Bundle extras = new Bundle();
		extras.putBoolean("EXTRAKEY_BACK_FROM_NOTIFICATION", true);
		intent.putExtras(extras);

		// Request code 0 with FLAG_UPDATE_CURRENT keeps one pending intent, and its extras are
		// replaced on each call.
		builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		NotificationManager mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		mManager.notify(5321, builder.build());
	}

	private void handleMessage(Intent intent) {
		// Check if the notification is enabled
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContextProvider.getContext());
		// The setting defaults to enabled when it has never been saved.
		if (!prefs.getBoolean("pref_inbox_notifications", true)) {
			MobiAudit.onNotificationsDisabled();
			return;
		}

		// Get the profile for this message
		String profileId = intent.getStringExtra("profile_id");
		final Bundle bundle = intent.getExtras();
		// A payload with a notification body skips the profile lookup, so profile_id is read but
		// only used on the other path.
		if (bundle.containsKey("gcm.notification.body")) {
			showBundleNotification(bundle);
		} else {
			ProfileRepository profileRepo = ProfileRepository.getInstance();
			// Profiles are reloaded before each lookup; an unknown profile_id drops the message
			// without any notification.
			profileRepo.load();
			Profile profile = profileRepo.getProfile(profileId);
			if (profile == null) {
				return;
			}

			// If this profile is not active, just unregister and return
			if (!profile.getActive()) {
				AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... voids) {
						// Send the request
						HttpRequest req = new HttpRequest();
						req.setUrl(String.format(Locale.US, "%s/mobiaudit/UnregisterNotification.asp", profile.getUrl()));
						// Username and password are URL-encoded so reserved characters cannot
						// break the form body.
						req.setPostData(String.format(Locale.US, "username=%s&password=%s&application=1001",
								UrlEncoder.encode(profile.getUsername()), UrlEncoder.encode(profile.getPassword())));
						req.execute();
						return null;
					}
				};
				// On Honeycomb and later the request runs on the thread pool rather than the
				// default serial executor, so it does not wait behind other tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					task.execute();
				}
				return;
			}

			// Show the notification
			String surveyTitle = intent.getStringExtra("survey_title");
			String surveyLocation = intent.getStringExtra("survey_location");
			// Missing extras become empty strings; for example, no title and location "Mall" gives
			// the body " - Mall" rather than text containing "null".
			surveyTitle = surveyTitle == null ? "" : surveyTitle;
			surveyLocation = surveyLocation == null ? "" : surveyLocation;
			showSurveyNotification(getString(R.string.app_name) + ": "
					+ getLocalizedString("message_gcm_new_surveys"),
					surveyTitle + " - " + surveyLocation);
		}
	}

	private void createInboxChannel() {
		// Channels exist only on API 26 and later; creating one whose ID already exists does not
		// duplicate it, so calling this before each notification is allowed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(
					"MA_INBOX_NOTIFICATIONS",
					getLocalizedString("title_settings_inbox_notification"),
					NotificationManager.IMPORTANCE_DEFAULT);
			channel.setDescription(getLocalizedString("title_sub_settings_inbox_notification"));
			NotificationManager notificationManager = getSystemService(
					NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}

	@Override
	protected void onHandleWork(Intent intent) {
		Bundle extras = intent.getExtras();
		String messageType = GoogleCloudMessaging.getInstance(this).getMessageType(intent);

		// Intents with empty extras are ignored before their message type is checked.
		if (!extras.isEmpty()) {
			// Only regular GCM messages are handled; send errors and deleted-message notices are ignored.
			if ("send_error".equals(messageType)) {
			} else if ("deleted_messages".equals(messageType)) {
			} else if ("gcm".equals(messageType)) {
				handleMessage(intent);
			}
		}
	}
}
