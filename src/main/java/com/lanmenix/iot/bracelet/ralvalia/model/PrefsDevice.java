/*
 * String-only front for the shared preference store; a missing key, or a store not yet
 * initialized, reads as an empty string.
 */
package com.lanmenix.iot.bracelet.ralvalia.model;

public class PrefsDevice extends PrefsEngine
{
	public static void putString (String key, String value)
	{
		put (key, value);
	}

	public static String getString (String key)
	{
		return get (key, "");
	}

	public static void delete (String key)
	{
		remove (key);
	}
}
