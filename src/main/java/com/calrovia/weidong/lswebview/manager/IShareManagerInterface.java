/*
 * Marker interface with no members, implemented by ShareManager.
 */
package com.calrovia.weidong.lswebview.manager;

public interface IShareManagerInterface {

}
