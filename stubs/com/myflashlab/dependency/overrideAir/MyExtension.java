// Replacement for the tracing helper the extensions share: writes each trace to Android's log.
package com.myflashlab.dependency.overrideAir;

import android.util.Log;

public class MyExtension
{
	public static void toTrace(String aneName, String className, String msg)
	{
		Log.i(aneName, className + ": " + msg);
	}
}
