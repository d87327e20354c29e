/*
 * Binds config code F2000 (type 2) to an observable that delivers a File instead of a list of
 * parsed rows.
 */
package com.platform.usercenter.configcenter.api;

import com.oplus.nearx.cloudconfig.anotation.Config;
import com.oplus.nearx.cloudconfig.observable.Observable;

import java.io.File;

@Config(configCode = "F2000", type = 2)
public
interface CloudDistrictFileService {
    Observable<File> getFile();
}
