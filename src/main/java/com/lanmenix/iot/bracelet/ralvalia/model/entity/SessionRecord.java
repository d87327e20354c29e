/*
 * Mutable holder for one session: an id, a BodyStatus type, an all flag, start and end times, and
 * BodyStatus entries kept in a map sorted by integer key.
 */
package com.lanmenix.iot.bracelet.ralvalia.model.entity;

import com.ralvalia.watch.adapter.model.entity.BodyStatus;

import java.util.Comparator;
import java.util.TreeMap;

public class SessionRecord
{
	private int             sessionId;
	private BodyStatus.Type type;
	private boolean         isAll;
	private TreeMap<Integer, BodyStatus> bodyStatusMap;

	private long startTime;
	private long endTime;

	public int getSessionId ()
	{
		return sessionId;
	}

	public void setSessionId (int sessionId)
	{
		this.sessionId = sessionId;
	}

	public BodyStatus.Type getType ()
	{
		return type;
	}

	public void setType (BodyStatus.Type type)
	{
		this.type = type;
	}

	public boolean isAll ()
	{
		return isAll;
	}

	public void setAll (boolean all)
	{
		isAll = all;
	}

	/**
	 * If no map has been set, returns a new empty TreeMap sorted by key, where null compares equal
	 * to any key; it is not stored, so entries added to it stay off this record unless passed to
	 * setBodyStatusMap.
	 */
	public TreeMap<Integer, BodyStatus> getBodyStatusMap ()
	{
		if (bodyStatusMap == null)
		{
			return new TreeMap<> (new Comparator<Integer> ()
			{
				@Override
				public int compare (Integer o1, Integer o2)
				{
					return compareKeys (o1, o2);
				}

				public int compareKeys (Integer i1, Integer i2)
				{
					if (i1 == null || i2 == null)
					{
						return 0;
					}
					return i1.compareTo (i2);
				}
			});
		}
		return bodyStatusMap;
	}

	public void setBodyStatusMap (TreeMap<Integer, BodyStatus> bodyStatusMap)
	{
		this.bodyStatusMap = bodyStatusMap;
	}

	public long getStartTime ()
	{
		return startTime;
	}

	public void setStartTime (long startTime)
	{
		this.startTime = startTime;
	}

	public long getEndTime ()
	{
		return endTime;
	}

	public void setEndTime (long endTime)
	{
		this.endTime = endTime;
	}
}
