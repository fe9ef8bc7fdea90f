/*
 * Drives the local-notification extension under Robolectric. Tasks go in as JSON through
 * setNotification, and the tests check the stored rows, the exact alarms scheduled, and what a
 * fired alarm does depending on whether AIR said the app is active. Alarms are fired through
 * AirHost, and rows are counted with a fresh DB each time.
 */
package com.ixranex.localNotifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ixranex.localNotifi.db.DB;

import example.AirHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotifiTest
{
	/**
	 * Trigger time shared by every task; each scheduled alarm must report exactly this value.
	 */
	private static final long TIME = 4102444800000L;
	private Activity activity;
	private FREContext context;
	private FREFunction function;
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void startAsAir()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		context = AirHost.start(new MyExtension(), activity);
		function = context.getFunctions().get("command");
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		// APP_ACTIVE is static and outlives a test, so it is reset to null, the state before any
		// appActive call.
		AirCommand.APP_ACTIVE = null;
	}

	private FREObject command(String... words)
	{
		return AirHost.call(function, context, words);
	}

	private int set(int notificationId, String title)
	{
		// Builds a complete task; for 7 that is payload p7, msg m, time TIME, sound default and
		// vibrate true. The int returned is the stored task's id.
		return command("setNotification", "{\"notificationId\":" + notificationId + ",\"payload\":\"p" + notificationId + "\",\"title\":\""
				+ title + "\",\"msg\":\"m\",\"time\":" + TIME + ",\"sound\":\"default\",\"vibrate\":true}").getAsInt();
	}

	private int rows()
	{
		// A separate helper, opened and closed here, reads what the extension committed.
		DB db = new DB(activity);
		db.open();
		int rows = db.getAllTasks().size();
		db.close();
		return rows;
	}

	@Test
	public void setNotificationStoresOneRowAndOneExactAlarmPerNotificationId()
	{
		int taskId = set(7, "first");
		assertEquals(1, rows());
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(TIME, alarms.getScheduledAlarms().get(0).getTriggerAtMs());
		assertEquals(AlarmManager.RTC_WAKEUP, alarms.getScheduledAlarms().get(0).getType());

		// Setting notification 7 again replaces the old task: it gets a new task id, yet there is
		// still one row and one alarm.
		assertNotEquals(taskId, set(7, "second"));
		assertEquals(1, rows());
		assertEquals(1, alarms.getScheduledAlarms().size());
		set(8, "other");
		assertEquals(2, rows());
	}

	@Test
	public void malformedOrIncompleteTaskSetsNothing()
	{
		assertEquals(-1, command("setNotification", "not json").getAsInt());
		// Text that is not JSON, and a task without time, both return -1 and leave no row or
		// alarm.
		assertEquals(-1, command("setNotification", "{\"notificationId\":4,\"payload\":\"p\",\"title\":\"t\",\"msg\":\"m\",\"vibrate\":true}").getAsInt());
		assertEquals(0, rows());
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void unsetRemovesOneAlarmAndUnsetAllTheRest()
	{
		int taskId = set(1, "a");
		set(2, "b");
		set(3, "c");
		// unsetNotification takes the task id that setNotification returned, not the notification
		// id.
		command("unsetNotification", String.valueOf(taskId));
		assertEquals(2, rows());
		assertEquals(2, alarms.getScheduledAlarms().size());
		command("unsetAll");
		assertEquals(0, rows());
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void firedAlarmPostsNotificationWhenAppInactiveOrGone()
	{
		set(4, "not reported");
		// With APP_ACTIVE still null, the alarm is shown as a notification whose id is the task's
		// notificationId.
		AirHost.fireEarliestAlarm(activity);
		assertEquals("not reported", shadowOf(notifications.getNotification(4)).getContentTitle().toString());

		command("appActive", "false");
		set(5, "inactive");
		AirHost.fireEarliestAlarm(activity);
		Notification posted = notifications.getNotification(5);
		assertEquals("inactive", shadowOf(posted).getContentTitle().toString());
		assertEquals("m", shadowOf(posted).getContentText().toString());
		// Each fired alarm deletes its row, and an inactive app gets no event.
		assertEquals(0, rows());
		assertTrue(context.events.isEmpty());

		set(6, "gone");
		// With the context disposed, the alarm still posts its notification.
		context.dispose();
		AirHost.fireEarliestAlarm(activity);
		assertEquals("gone", shadowOf(notifications.getNotification(6)).getContentTitle().toString());
	}

	@Test
	public void firedAlarmReachesAirWhenAppActive()
	{
		command("appActive", "true");
		set(9, "active");
		AirHost.fireEarliestAlarm(activity);
		assertEquals(0, notifications.size());
		assertEquals(0, rows());
		assertEquals(MyExtension.ON_INVOKE, context.events.get(0)[0]);
		// When the app is active, the payload fields reach AIR in an onInvoke event instead of a
		// notification.
		assertEquals("{\"notificationId\":9,\"payload\":\"p9\"}|||true", context.events.get(0)[1]);
	}

	@Test
	public void dismissRemovesPostedNotifications()
	{
		command("appActive", "false");
		for (int notificationId = 1; notificationId <= 3; notificationId++)
		{
			set(notificationId, "n");
			// Firing right after each set keeps the earliest alarm the one just scheduled.
			AirHost.fireEarliestAlarm(activity);
		}
		command("dismissNotification", "2");
		assertNull(notifications.getNotification(2));
		assertEquals(2, notifications.size());
		command("dismissAll");
		assertEquals(0, notifications.size());
	}

	@Test
	public void isTestVersionShowsTheDemoDialog()
	{
		command("isTestVersion");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
