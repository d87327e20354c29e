package com.platform.usercenter.configcenter.api;

import com.heytap.nearx.cloudconfig.anotation.Config;
import com.heytap.nearx.cloudconfig.observable.Observable;

import java.io.File;

@Config(a = "F2000", b = 2)
public
interface CloudDistrictFileService {
    /**
     * Unlike the list services, this one emits a File rather than parsed rows.
     */
    Observable<File> getFile();
}
