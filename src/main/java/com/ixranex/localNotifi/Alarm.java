package com.ixranex.localNotifi;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ixranex.localNotifi.db.DB;
import com.ixranex.localNotifi.db.Task;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Does both jobs: a newly created instance schedules or cancels alarms through the DB set on it,
 * and the instance the system builds in onReceive shows the notification from the intent extras.
 */
public class Alarm extends BroadcastReceiver
{
	protected long _taskId;
	protected DB _db;

	private int _notificationId;
	private String _contentPayload;
	private String _contentTitle;
	private String _contentText;
	private long _taskTime;
	private String _sound;
	private Boolean _vibrate;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// first get the inner values from intent so we have access to our variables
		getExtras(intent);
		
		// Do your task! probably save some data into the sql for later use and show a notification
		doYourTask(context);
	}
	
	/**
	 * Returns the task row id. That id is also the PendingIntent request code, so it is what unset
	 * and cancelAlarm expect, not the notificationId. Returns -1, with no alarm set, when the task
	 * is not valid JSON or lacks one of its keys.
	 */
	public int setAlarm(Context context, Long taskId, String task)
	{
		// NOTE: five steps must be taken to have our alarm ready!
		
		// STEP1: we need to create an intent so we can talk with AlarmManager
		
		toTrace("setAlarm started...");
		
		int currNotificationId;
		JSONObject taskObj;
		
		try
		{
			taskObj = new JSONObject(task);
			currNotificationId = taskObj.getInt("notificationId");
			
			toTrace("currNotificationId: "+currNotificationId);
			
			// check if such notification id already exists, then cancel and replace it
			Task currTask = _db.getTaskByNotificationId(currNotificationId);
			// Rescheduling with a notificationId already in the DB cancels the old alarm and
			// deletes its row first, so one notificationId never has two alarms.
			if(currTask != null)
			{
				cancelAlarm(context, (int)currTask.getId());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			toTrace("setAlarm: "+e.getMessage());
			return -1;
		}
		
		
		if (!setAlarmProperties(taskObj))
			return -1;
		toTrace("1.0");
		
		// STEP2: Our alarm service will be a service in this class itself so now we need to
		// introduce this class so the system can start us up!
		if (taskId < 0)
		{
			// A negative taskId means a new task: its row is stored with the time as a string, and
			// the generated row id becomes the alarm identity.
			_taskId = _db.createTask(task, _taskTime + "", currNotificationId).getId();
		}
		else
		{
			_taskId = taskId;
		}
		
		Intent intent = new Intent(context, this.getClass());
		setExtras(intent);
		
		// STEP3: in order to start this service later on by calling it, we need a pending
		// intent
		// we also need to put this pending intent someplace that the system will check if it
		// was requested! so far if it feels a service is introduced in our manifest with the
		// right permissions it will do the work for us.
		// NOTE: use FLAG_UPDATE_CURRENT so you can have some data inside of your intent!
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) _taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// STEP4: next we need an alarmManager and also its service which we both looked at
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// STEP5: finally we set the alarm manager up!
		// RTC_WAKEUP -> fires the pending intent at the specified time and wakes up the device!!
		// make sure it will actually wakeup on api 19 and above
		// for apis below, make sure the device is on before this point
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, _taskTime, pendingIntent);
		else
			alarmManager.set(AlarmManager.RTC_WAKEUP, _taskTime, pendingIntent);
		// The long row id is narrowed to int here; ids above Integer.MAX_VALUE would wrap.
		return (int) _taskId;
	}
	
	public void cancelAlarm(Context context, int taskId)
	{
		// NOTE: in order to cancel an alarm, we need to have its taskID
		
		// STEP1: we need to create an intent so we can talk with AlarmManager
		Intent intent = new Intent(context, this.getClass());
		
		// STEP2: in order to start this service later on by calling it, we need a pending
		// intent
		// we also need to put this pending intent someplace that the system will check if it
		// was requested! so far if it feels a service is introduced in our manifest with the
		// right permissions it will do the work for us.
		// NOTE: use FLAG_UPDATE_CURRENT so you can have some data inside of your intent!
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// STEP3: next we need an alarmManager and also its service which we both looked at
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// STEP4: so cancel this alarm!!!
		pendingIntent.cancel();
		// Matching is by class and request code only, so an intent with no extras still finds the
		// alarm set in setAlarm.
		alarmManager.cancel(pendingIntent);
		
		// STEP5: delete this alarm from our local db
		_db.deleteTaskByID(taskId);
	}
	
	/**
	 * Keys must match setExtras exactly; a missing key reads as 0, null or false.
	 */
	protected void getExtras(Intent intent)
	{
		_notificationId = intent.getExtras().getInt("_notificationId");
		_contentPayload = intent.getExtras().getString("_contentPayload");
		_contentTitle = intent.getExtras().getString("_contentTitle");
		_contentText = intent.getExtras().getString("_contentText");
		_taskTime = intent.getExtras().getLong("_taskTime");
		_sound = intent.getExtras().getString("_sound");
		_vibrate = intent.getExtras().getBoolean("_vibrate");
		_taskId = intent.getExtras().getLong("_taskId");
	}
	
	protected void setExtras(Intent intent)
	{
		// NOTE: we have to put values into our intent instead of sending them directly to the
		// broadcast receiver!
		intent.putExtra("_notificationId", _notificationId);
		intent.putExtra("_contentPayload", _contentPayload);
		intent.putExtra("_contentTitle", _contentTitle);
		intent.putExtra("_contentText", _contentText);
		intent.putExtra("_taskTime", _taskTime);
		intent.putExtra("_sound", _sound);
		intent.putExtra("_vibrate", _vibrate);
		intent.putExtra("_taskId", _taskId);
	}
	
	public void setDB(DB db)
	{
		_db = db;
	}
	
	/**
	 * The system creates a receiver with no DB, so it opens its own. The DB is closed after the
	 * delete either way, including one that was passed in through setDB.
	 */
	protected void doYourTask(Context context)
	{
		if (_db == null)
		{
			_db = new DB(context);
			_db.open();
		}
	
		// remove this alarm from our database
		_db.deleteTaskByID(_taskId);
		_db.close();
		
		// With no AIR context the app is not running, so a notification is posted. With a context,
		// the event goes straight to the app only when it has reported itself active.
		if (MyExtension.AS3_CONTEXT == null)
		{
			sendNotification(context);
		}
		else
		{
			if(!Boolean.TRUE.equals(AirCommand.APP_ACTIVE))
			{
				sendNotification(context);
			}
			else
			{
				MyExtension.AS3_CONTEXT.dispatchStatusEventAsync(MyExtension.ON_INVOKE, buildDispatch("true"));
			}
		}
	}

	private String buildDispatch(String isAppActive)
	{
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("notificationId", _notificationId);
			obj.put("payload", _contentPayload);
		}
		catch (JSONException e)
		{
			toTrace(e.getMessage());
		}
		
		// Format is "<json>|||<flag>", for example {"notificationId":3,"payload":"x"}|||true. The
		// AIR side splits on "|||".
		return obj.toString()+"|||"+isAppActive;
	}
	
	@SuppressWarnings("deprecation")
	private void sendNotification(Context context)
	{
		// first we try to build a notification
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		
		// the payload will remain as a string so we can plus some extra stuff to it
		builder.setContentIntent(buildPendingIntent(context, context.getPackageName(), buildDispatch("false")));
		
		// setting the title of the notification
		builder.setContentTitle(_contentTitle);
		
		// setting the description of notification
		builder.setContentText(_contentText);
		
		// setting the icon of the notification
		// get our app's icon dynamically
		try
		{
			PackageManager pm = context.getApplicationContext().getPackageManager();
			builder.setSmallIcon(pm.getPackageInfo(context.getPackageName(), 0).applicationInfo.icon);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		Uri soundURI = null;
		
		// use the system default notification sound
		if(_sound.equals("default"))
		{
			soundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}
		
		else if(_sound.equals(""))
		{
			soundURI = null;
		}
		
		// sound has extension so it is a local file
		else if(_sound.contains("."))
		{
			soundURI = Uri.fromFile(new File(_sound));
		}
		// the sound is in bundle raw directory so let's find the resource id to create our soundURI
		else 
		{
			// getIdentifier returns 0 for an unknown name, which still gives a URI ending in /0.
			soundURI = convertResIdToUri(context, context.getResources().getIdentifier(_sound, "raw", context.getPackageName()));
		}
		
		if(soundURI != null)
			builder.setSound(soundURI);
		
		if(_vibrate)
			builder.setVibrate(new long[] { 0, 400, 400 });

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify(_notificationId, builder.build());
	}
	
	private Uri convertResIdToUri(Context context, int resId)
	{
		return Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
	}

	private boolean setAlarmProperties(JSONObject taskJson)
	{
		try
		{
			_notificationId = taskJson.getInt("notificationId");
			_contentPayload = taskJson.getString("payload");
			_contentTitle = taskJson.getString("title");
			_contentText = taskJson.getString("msg");
			// time arrives as a JSON number in epoch milliseconds, read through double and
			// truncated to long for RTC_WAKEUP.
			_taskTime = (long) taskJson.getDouble("time");
			
			_sound = taskJson.getString("sound");
			
			_vibrate = taskJson.getBoolean("vibrate");
			return true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	private PendingIntent buildPendingIntent(Context context, String scheme, String payload)
	{
		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.scheme(scheme);
		uriBuilder.authority(payload);
		Uri newUri = uriBuilder.build();
		
		final Intent launchIntent = new Intent(Intent.ACTION_VIEW, newUri);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The notificationId as request code keeps one content intent per notification.
		// FLAG_CANCEL_CURRENT replaces an older intent's extras.
		return PendingIntent.getActivity(context, _notificationId, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	}
	
	private void toTrace(String msg)
	{
		com.myflashlab.dependency.overrideAir.MyExtension.toTrace(MyExtension.ANE_NAME, this.getClass().getSimpleName(), msg);
	}
}
