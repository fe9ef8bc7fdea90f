// Stand-in for the AIR runtime (a host program that is not rebuilt): an extension's context. The host
// side hands it the activity through setActivity; each status event is printed as "code level" and kept.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext
{
	public final List<String[]> events = new ArrayList<String[]>();
	private Activity _activity;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return _activity;
	}

	public void setActivity(Activity activity)
	{
		_activity = activity;
	}

	public void dispatchStatusEventAsync(String code, String level)
	{
		// Recorded at once here; AIR delivers it asynchronously.
		System.out.println(code + " " + level);
		events.add(new String[] { code, level });
	}
}
