// Stand-in for the Tuya panel SDK (not served by any registry): a plain in-memory replacement.
package com.tuyasmart.stencil.event.type;

/** Asks the open device panel page to close. */
public class PageCloseEventModel {
}
