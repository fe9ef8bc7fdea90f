// Stand-in for Facebook's SDK (its sign-in service and servers can't be reached here): the error it reports.
package com.facebook;

public class FacebookException extends RuntimeException
{
	public FacebookException(String message)
	{
		super(message);
	}
}
