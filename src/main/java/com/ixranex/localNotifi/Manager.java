/*
 * Wraps alarm scheduling and notification removal around one database opened in the constructor
 * and kept open until dispose. Each set or unset builds a fresh Alarm and hands it this database,
 * so task rows are written and deleted through one connection. dismiss and dismissAll clear only
 * posted notifications and leave scheduled alarms untouched.
 */
package com.ixranex.localNotifi;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.ixranex.localNotifi.db.DB;
import com.ixranex.localNotifi.db.Task;

import java.util.List;

public class Manager
{
	private Activity _activity;
	private DB _db;
	
	public Manager(Activity activity)
	{
		_activity = activity;
		
		_db = new DB(_activity);
		_db.open();
		// Lists stored tasks to the trace log at startup.
		List<Task> values = _db.getAllTasks();
		
		int lng = values.size();
		for (int i = 0; i < lng; ++i)
		{
			toTrace(" id = " + values.get(i).getId() + " task = " + values.get(i).getTask() + " time = " + values.get(i).getTime());
		}
	}
	
	public void dispose()
	{
		if(_db != null)
			_db.close();
	}
	
	public int set(String task)
	{
		Alarm alarm = new Alarm();
		alarm.setDB(_db);
		// -1 makes Alarm insert a new task row instead of reusing an id.
		return alarm.setAlarm(_activity, -1L, task);
	}

	public void unset(int taskId)
	{
		Alarm alarm = new Alarm();
		alarm.setDB(_db);
		alarm.cancelAlarm(_activity, taskId);
	}

	public void unsetAll()
	{
		List<Task> values = _db.getAllTasks();

		int lng = values.size();
		for (int i = 0; i < lng; ++i)
		{
			// Each unset cancels the pending alarm and deletes its row.
			unset((int) values.get(i).getId());
		}
	}
	
	public void dismiss(int notificationId)
	{
		NotificationManager notificationManager = (NotificationManager) _activity.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
	}
	
	public void dismissAll()
	{
		NotificationManager notificationManager = (NotificationManager) _activity.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}
	
	private void toTrace(String msg)
	{
		com.myflashlab.dependency.overrideAir.MyExtension.toTrace(MyExtension.ANE_NAME, this.getClass().getSimpleName(), msg);
	}
}
