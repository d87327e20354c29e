/*
 * An empty subclass of the androidx FileProvider; all behavior is inherited unchanged.
 */
package com.lanmenix.air.headset.util;

import androidx.core.content.FileProvider;

public class RmFileProvider extends FileProvider {
}
