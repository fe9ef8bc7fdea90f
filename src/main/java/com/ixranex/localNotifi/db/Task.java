package com.ixranex.localNotifi.db;

/**
 * One stored row: the task json as AIR sent it and its time in epoch milliseconds as text.
 */
public class Task
{
	private final long _id;
	private final String _task;
	private final String _time;
	
	/**
	 * id is the row id from DB.insert, or -1 when that insert failed.
	 */
	public Task(long id, String task, String time)
	{
		_id = id;
		_task = task;
		_time = time;
	}
	
	public long getId()
	{
		return _id;
	}
	
	public String getTask()
	{
		return _task;
	}
	
	public String getTime()
	{
		return _time;
	}
}
