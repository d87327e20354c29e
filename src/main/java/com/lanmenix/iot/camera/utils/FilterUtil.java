/*
 * Reports whether a regular expression matches anywhere in the input, not necessarily the whole
 * string.
 */
package com.lanmenix.iot.camera.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterUtil {

  public  static boolean matches(String input, String pattern) {
      Pattern p = Pattern.compile(pattern);
      Matcher m = p.matcher(input);
      return m.find();
    }
}
