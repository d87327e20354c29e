/*
 * Subclasses the AndroidX FileProvider without adding or overriding anything.
 */
package com.lanmenix.iot.headset.ld.util;

import androidx.core.content.FileProvider;

public class RmFileProvider extends FileProvider {

}
