/*
 * Declares a key-value store for string, int and long properties, each readable and writable
 * either within a named section or without one; getters take a fallback value, and setters report
 * success as a boolean.
 */
package com.calrovia.commonlogic.config;

public interface IPropertyPersistanceEngine
{
	String getString(String section,String key,String defautValue);
	String getString(String key,String defautValue);
	int getInt(String section,String key,int defautValue);
	int getInt(String key,int defautValue);
	long getLong(String section,String key,long defautValue);
	long getLong(String key,long defaultValue);
	boolean setString(String key,String value);
	boolean setString(String section,String key,String value);
	boolean setInt(String section,String key,int value);
	boolean setInt(String key,int value);
	boolean setLong(String key,long value);
	boolean setLong(String section,String key,long value);	
	
	void	  removeAll( String section );

}
