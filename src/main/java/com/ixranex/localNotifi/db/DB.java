/*
 * Keeps scheduled tasks in one SQLite table, each row holding the task text, its time and the
 * notification id it was set for. open() must run first, because every other method uses the
 * writable database it stores. Reads go through one query helper that returns rows ordered by id
 * as Task objects.
 */
package com.ixranex.localNotifi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The scheduled tasks, one row each; the row id is the alarm's identity.
 */
public class DB extends SQLiteOpenHelper
{
	private static final String TABLE = "tasks";
	private static final String[] COLUMNS = { "id", "task", "time" };
	
	private SQLiteDatabase _database;
	
	public DB(Context context)
	{
		super(context, "localNotifi.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// AUTOINCREMENT keeps deleted ids from being reused, so a task set again for the same
		// notification id gets a new row id.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, task TEXT NOT NULL, time TEXT NOT NULL, notificationId INTEGER NOT NULL)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
	
	public void open()
	{
		_database = getWritableDatabase();
	}
	
	public Task createTask(String task, String time, int notificationId)
	{
		ContentValues values = new ContentValues();
		values.put("task", task);
		values.put("time", time);
		values.put("notificationId", notificationId);
		// insert returns the new row id, or -1 if the insert fails, and that value becomes the
		// Task's id.
		return new Task(_database.insert(TABLE, null, values), task, time);
	}
	
	public void deleteTaskByID(long id)
	{
		_database.delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
	}
	
	public Task getTaskByNotificationId(int notificationId)
	{
		List<Task> tasks = query("notificationId = ?", new String[] { String.valueOf(notificationId) });
		// Several rows can share a notification id; the lowest id wins, and no match gives null.
		return tasks.isEmpty() ? null : tasks.get(0);
	}
	
	public List<Task> getAllTasks()
	{
		return query(null, null);
	}
	
	private List<Task> query(String selection, String[] selectionArgs)
	{
		List<Task> tasks = new ArrayList<Task>();
		// notificationId is only filtered on, not selected, so each Task carries just id, task and
		// time.
		Cursor cursor = _database.query(TABLE, COLUMNS, selection, selectionArgs, null, null, "id");
		while (cursor.moveToNext())
		{
			tasks.add(new Task(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
		}
		cursor.close();
		return tasks;
	}
}
