/*
 * Runs both extensions in one Robolectric activity from a command-line script, then prints what
 * they return, the alarms still scheduled and the notifications posted. The tests also use its
 * helpers to start an extension, call a function, fire an alarm and find like buttons. Arguments
 * travel through a system property because JUnitCore builds the test class itself. Each step idles
 * the main looper so posted work finishes before the next step.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.share.internal.LikeButton;
import com.ixranex.localNotifi.Alarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

/**
 * Plays AIR's part, and Android's and the user's through two host words, under Robolectric:
 * each argument group is "localNotifi|facebook command [args...]", "alarm" or "tap".
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost
{
	public static void main(String[] args)
	{
		// Joining with newlines lets run() split the words back out; an empty argument ends the
		// script there.
		System.setProperty("airhost.args", String.join("\n", args));
		// Exit code 0 means run() passed, and 1 means it failed or threw.
		System.exit(new JUnitCore().run(AirHost.class).wasSuccessful() ? 0 : 1);
	}

	/** Android fires the earliest alarm with a new receiver; Robolectric keeps one, so the DB it closed is dropped. */
	public static void fireEarliestAlarm(Context context)
	{
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			if (receiver.broadcastReceiver instanceof Alarm)
				((Alarm) receiver.broadcastReceiver).setDB(null);
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void likeButtons(View view, List<LikeButton> found)
	{
		// Depth-first, so buttons are listed in view-tree order.
		if (view instanceof LikeButton)
			found.add((LikeButton) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				likeButtons(((ViewGroup) view).getChildAt(i), found);
	}

	@Test
	public void run()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Map<String, FREContext> contexts = new HashMap<String, FREContext>();
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		contexts.put("localNotifi", start(new com.ixranex.localNotifi.MyExtension(), activity));
		contexts.put("facebook", start(new com.dravevel.facebook.MyExtension(), activity));
		for (String name : contexts.keySet())
			functions.put(name, contexts.get(name).getFunctions().get("command"));
		// Without the property, the split yields one empty word and the loop does nothing.
		String[] words = System.getProperty("airhost.args", "").split("\n");
		for (int i = 0; i < words.length && !words[i].isEmpty(); i++)
		{
			if (words[i].equals("alarm"))
				fireEarliestAlarm(activity);
			else if (words[i].equals("tap"))
			{
				List<LikeButton> buttons = new ArrayList<LikeButton>();
				likeButtons(activity.getWindow().getDecorView(), buttons);
				for (LikeButton button : buttons)
				{
					// A down then an up at (1,1), inside the button, makes a tap; every like
					// button found gets one.
					button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
					button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
				}
			}
			else
			{
				FREContext context = contexts.get(words[i]);
				FREFunction function = functions.get(words[i]);
				List<String> args = new ArrayList<String>();
				// An extension's arguments run until the next extension name, alarm or tap, so
				// none of those words can be passed as an argument. For example, localNotifi
				// unsetNotification 3 alarm gives unsetNotification and 3 to localNotifi, then
				// fires an alarm.
				while (i + 1 < words.length && !contexts.containsKey(words[i + 1]) && !words[i + 1].matches("alarm|tap"))
					args.add(words[++i]);
				FREObject result = call(function, context, args.toArray(new String[0]));
				// A null result prints nothing; any other result is read as an int.
				System.out.println("returned " + (result == null ? "nothing" : String.valueOf(result.getAsInt())));
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			System.out.println("alarm scheduled at " + alarm.getTriggerAtMs());
		for (Notification notification : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
			System.out.println("notification: " + shadowOf(notification).getContentTitle() + " / " + shadowOf(notification).getContentText());
	}

	public static FREContext start(FREExtension extension, Activity activity)
	{
		extension.initialize();
		FREContext context = extension.createContext("");
		// The activity is attached before any function runs, since create reads it from the
		// context.
		context.setActivity(activity);
		return context;
	}

	/** Calls a function as AIR does: a word that is an integer becomes an int, true or false a boolean, any other a string. */
	public static FREObject call(FREFunction function, FREContext context, String... words)
	{
		FREObject[] args = new FREObject[words.length];
		for (int i = 0; i < words.length; i++)
			args[i] = words[i].matches("-?\\d+") ? FREObject.newObject(Integer.parseInt(words[i]))
					: words[i].matches("true|false") ? FREObject.newObject(Boolean.parseBoolean(words[i])) : FREObject.newObject(words[i]);
		return function.call(context, args);
	}
}
