/*
 * Builds backup directory paths under the external storage root. The directory names in COLO_PATH
 * and USER_CENTER_PATH come from UCCommonXor8Provider, evaluated once when this file's properties
 * are first accessed.
 */
package com.platform.usercenter.ac.storage.datahandle

import android.os.Environment
import com.platform.usercenter.basic.provider.UCCommonXor8Provider

private const val BACKUP_FILE_NAME = ".backup"

internal val HTO_PATH =
    Environment.getExternalStorageDirectory().toString() + "/HTOS/.UserCenter"

internal val COLO_PATH =
    Environment.getExternalStorageDirectory()
        .toString() + "/" + UCCommonXor8Provider.getColorSysName() + "/.UserCenter"

internal val USER_CENTER_PATH = Environment.getExternalStorageDirectory()
    .toString() + "/" + UCCommonXor8Provider.getBrandGreenUppercase() + "UserCenter"

private const val TAG = "ExternalDataSource"
