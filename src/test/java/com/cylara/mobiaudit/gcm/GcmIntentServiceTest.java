/*
 * Robolectric tests of GcmIntentService that call onHandleWork directly with intents shaped like
 * push messages. Profiles are written straight into profiles.db, and notifications and channels
 * are read back through the shadow NotificationManager. The cases cover start-up and the push
 * broadcast, plain notification messages, surveys for active, inactive and unknown profiles, error
 * message types and the inbox preference.
 */
package com.cylara.mobiaudit.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.QuanoTo.R;
import com.cylara.mobiaudit.AppContextProvider;
import com.cylara.mobiaudit.MainActivity;
import com.cylara.mobiaudit.model.ProfileRepository;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * setupService creates the service and runs its onCreate, so onHandleWork can be called at
	 * once.
	 */
	private final GcmIntentService service = Robolectric.setupService(GcmIntentService.class);

	private void addProfile(String id, String url, boolean active) {
		// load creates the profile table if it is absent, so the INSERT below has a table to write
		// to.
		ProfileRepository.getInstance().load();
		SQLiteDatabase db = context.openOrCreateDatabase("profiles.db", Context.MODE_PRIVATE, null);
		db.execSQL("INSERT INTO profile (id, url, username, password, active) VALUES (?, ?, ?, ?, ?)",
				new Object[] {id, url, "ann lee", "p&w", active ? 1 : 0});
		db.close();
	}

	/**
	 * Builds a survey push for one profile; its title and location become the notification text,
	 * joined by " - ".
	 */
	private static Intent survey(String profileId) {
		return new Intent().putExtra("profile_id", profileId)
				.putExtra("survey_title", "Store visit").putExtra("survey_location", "Main St");
	}

	private static Intent bundleMessage() {
		// The gcm.notification extras carry a plain title and body with no profile id.
		return new Intent().putExtra("gcm.notification.title", "Hello").putExtra("gcm.notification.body", "A message");
	}

	@Test
	public void appStartsAndPushBroadcastEnqueuesTheServiceJob() {
		// Passing this proves MobiAudit.onCreate ran and stored the application context.
		assertEquals(context, AppContextProvider.getContext());
		assertEquals("MobiAudit", Robolectric.setupActivity(MainActivity.class).getTitle().toString());

		context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("profile_id", "p1"));
		// Idling the main looper delivers the queued broadcast, so the job exists before it is
		// checked.
		shadowOf(context.getMainLooper()).idle();
		JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		assertEquals(GcmIntentService.class.getName(), scheduler.getPendingJob(50).getService().getClassName());
	}

	@Test
	public void bundleMessageShowsItsTitleAndBody() {
		service.onHandleWork(bundleMessage());

		// Plain messages are posted under notification id 5322 and surveys under 5321.
		Notification notification = shadowOf(manager).getNotification(5322);
		assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("A message", notification.extras.getString(Notification.EXTRA_TEXT));
		NotificationChannel channel = manager.getNotificationChannel("MA_INBOX_NOTIFICATIONS");
		assertEquals(channel.getId(), notification.getChannelId());
		assertEquals(context.getString(R.string.title_settings_inbox_notification), channel.getName());
		assertEquals(context.getString(R.string.title_sub_settings_inbox_notification), channel.getDescription());
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// Plain messages mark the opened activity with this extra, while surveys use
		// EXTRAKEY_BACK_FROM_NOTIFICATION.
		assertTrue(opened.getBooleanExtra("EXTRAKEY_BACK_FROM_CUSTOM_NOTIFICATION", false));
	}

	@Test
	public void surveyForActiveProfileSoundsAtMostOncePerMinute() {
		// The URL stays null because this case expects no request to the server.
		addProfile("p1", null, true);
		service.onHandleWork(survey("p1"));

		Notification notification = shadowOf(manager).getNotification(5321);
		assertEquals(context.getString(R.string.app_name) + ": " + context.getString(R.string.message_gcm_new_surveys),
				notification.extras.getString(Notification.EXTRA_TITLE));
		// "Store visit" + " - " + "Main St" gives this text.
		assertEquals("Store visit - Main St", notification.extras.getString(Notification.EXTRA_TEXT));
		assertTrue(shadowOf(notification.contentIntent).getSavedIntent()
				.getBooleanExtra("EXTRAKEY_BACK_FROM_NOTIFICATION", false));

		// From API 26 the channel gives the sound; auto-cancel is set in the same branch.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
		service.onHandleWork(survey("p1"));
		// Only 59 s after the sounding notification, so the repost takes the branch without
		// auto-cancel.
		assertEquals(0, shadowOf(manager).getNotification(5321).flags & Notification.FLAG_AUTO_CANCEL);

		// Now 119 s after the first notification and 60 s after the second, a full minute has
		// passed and auto-cancel is set again.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
		service.onHandleWork(survey("p1"));
		assertEquals(Notification.FLAG_AUTO_CANCEL, shadowOf(manager).getNotification(5321).flags & Notification.FLAG_AUTO_CANCEL);
	}

	@Test
	public void surveyForInactiveProfileUnregistersAndShowsNothing() throws Exception {
		// Capacity 1 holds the single expected request; a second one would make add throw inside
		// the handler.
		ArrayBlockingQueue<String> requests = new ArrayBlockingQueue<>(1);
		// Port 0 lets the system choose a free port, which getAddress reads back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ new Scanner(exchange.getRequestBody(), "UTF-8").nextLine());
			// A length of -1 sends the 200 status with no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			// The inactive profile points at the local server, so the unregister request arrives
			// there.
			addProfile("p2", "http://127.0.0.1:" + server.getAddress().getPort(), false);
			service.onHandleWork(survey("p2"));

			// poll waits up to 10 s and gives null if no request came, which fails this assert.
			assertEquals("POST /mobiaudit/UnregisterNotification.asp username=ann+lee&password=p%26w&application=1001",
					requests.poll(10, TimeUnit.SECONDS));
			assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void nothingIsShownForUnknownProfileErrorsOrWhenTurnedOff() {
		service.onHandleWork(survey("unknown"));
		// The stub returns the message_type extra unchanged, so these error types reach the
		// service as they are.
		service.onHandleWork(bundleMessage().putExtra("message_type", "send_error"));
		service.onHandleWork(bundleMessage().putExtra("message_type", "deleted_messages"));
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

		// This message does post a notification, so the empty check below shows it was cleared as
		// well as that the next one was not shown.
		service.onHandleWork(bundleMessage());
		// commit writes synchronously, so the next onHandleWork sees the preference already off.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_inbox_notifications", false).commit();
		service.onHandleWork(bundleMessage());
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
	}
}
