/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package com.lanmenix;

import androidx.core.content.FileProvider;

public class RmFileProvider extends FileProvider {
}
