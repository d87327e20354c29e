package com.heytap.browser.datamigration.sdk;

import android.content.Context;
import android.net.Uri;

/**
 * What the data migration SDK offers a client: reads of the files that the migration app shares
 * with it, by path relative to the client's shared folder, and the end of the service binding.
 */
public interface IDataSharedSDK {

    boolean isFileExists(Context context, String path);

    Uri getFilePath(Context context, String path);

    boolean deleteAllFiles(Context context);

    void unbindService(Context context);
}
