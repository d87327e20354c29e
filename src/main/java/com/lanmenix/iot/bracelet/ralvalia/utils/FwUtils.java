/*
 * Compares dotted numeric version strings one segment at a time.
 */
package com.lanmenix.iot.bracelet.ralvalia.utils;

import android.text.TextUtils;

/**
 * 固件升级相关工具类
 */
public class FwUtils
{


	/**
	 * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
	 */
	public static int compareVersions (String version1, String version2)
	{
		// Returns only 1, 0 or -1, and -1 also covers empty input, no dot, different segment
		// counts and non-numeric segments. For example, "1.2.10" against "1.2.9" gives 1 at the
		// third segment, and "1.2" against "1.2.0" gives -1.
		try
		{
			if (TextUtils.isEmpty (version1) || TextUtils.isEmpty (version2))
			{
				return -1;
			}

			if (!version1.contains (".") || !version2.contains ("."))
			{
				return -1;
			}
			String[] split1 = version1.split ("\\.");
			String[] split2 = version2.split ("\\.");

			if (split1.length != split2.length) {
				return -1;
			}

			for (int i = 0; i < split1.length; i++) {
				int v1 = Integer.parseInt (split1[i]);
				int v2 = Integer.parseInt (split2[i]);
				if (v1 > v2)
				{
					//前者大,是最新版本
					return 1;
				}
				else if (v1 < v2)
				{
					return -1;
				}
				else
				{
					if (i == split1.length - 1) {
						return 0;
					}
				}

			}

			// Reached only when both sides split into no segments, as "." does, because split
			// drops trailing empty strings.
			return -1;
		}
		catch (Exception e)
		{
			return -1;
		}
	}
}
