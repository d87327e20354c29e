/*
 * Empty abstract class that is passed to showShareDialogWithCallback; it declares no members.
 */
package com.rm.base.share;

public abstract class IShareResultListener {

}
