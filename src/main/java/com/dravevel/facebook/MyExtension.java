package com.dravevel.facebook;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * What AIR loads: createContext makes the context whose "command" function is AirCommand. LikeBtn
 * sends its events through AS3_CONTEXT.
 */
public class MyExtension implements FREExtension
{
	/**
	 * Static so LikeBtn can reach it without a reference. Each createContext overwrites it, so it
	 * holds only the latest context.
	 */
	public static FREContext AS3_CONTEXT;
	
	@Override
	public void initialize()
	{
	}
	
	@Override
	public FREContext createContext(String contextType)
	{
		AS3_CONTEXT = new FREContext()
		{
			@Override
			public Map<String, FREFunction> getFunctions()
			{
				Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
				// Each context gets its own AirCommand and button map, so ids are only known
				// inside one context.
				functions.put("command", new AirCommand());
				return functions;
			}
			
			@Override
			public void dispose()
			{
				// Cleared on either dispose, so readers must handle null.
				AS3_CONTEXT = null;
			}
		};
		return AS3_CONTEXT;
	}
	
	@Override
	public void dispose()
	{
		AS3_CONTEXT = null;
	}
}
