/*
 * Checked exception whose constructors fold optional context values into the message after an @
 * sign, and can also put the cause's message in front.
 */
package com.calrovia.commonlogic.exception;

import java.util.Arrays;

public class BaseException extends Exception
{

	private static final long	serialVersionUID	= -1842124024296535960L;

	public BaseException(String message,Throwable cause, Object ... params)
	{
		// Null cause gives "message@[params]"; otherwise "causeMessage:message@[params]", e.g.
		// "timeout:read@[3]".
		super( (cause == null ? "" : cause.getMessage() + ":") + message + "@" + (params != null ? Arrays.toString( params ) : ""),cause );
	}
	
	public BaseException(String message, Object ... params)
	{
		// Calling with no extra arguments gives "message@[]"; unlike the constructor above, no
		// cause part is added.
		super( message + "@" + Arrays.toString( params ) );
	}
	
	public BaseException(String message, Throwable cause)
	{
		super( message,cause );
	}
	
	public BaseException(String message)
	{
		super( message );
	}

}
