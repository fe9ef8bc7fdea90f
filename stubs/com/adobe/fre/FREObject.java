// Stand-in for the AIR runtime (a host program that is not rebuilt): an ActionScript value that
// holds an int, a String or a boolean. Reading it as another type throws ClassCastException.
package com.adobe.fre;

public class FREObject
{
	private final Object _value;

	private FREObject(Object value)
	{
		_value = value;
	}

	public static FREObject newObject(int value)
	{
		return new FREObject(value);
	}

	public static FREObject newObject(String value)
	{
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value)
	{
		return new FREObject(value);
	}

	public int getAsInt()
	{
		// AIR throws FRETypeMismatchException here; this stub throws ClassCastException.
		return (Integer) _value;
	}

	public String getAsString()
	{
		return (String) _value;
	}

	public boolean getAsBool()
	{
		return (Boolean) _value;
	}
}
