/*
 * Empty interface: it declares no methods and carries no callback contract.
 */
package com.lanmenix.link.location.utils;

public interface CLocationCallBack {///////////////////////////操作定位回调
}
