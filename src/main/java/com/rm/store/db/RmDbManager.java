/*
 * Opens the store's SQLite file through SQLiteOpenHelper as one shared instance and hands out the
 * browse DAO bound to it. The DAO gets this helper, so all its reads and writes go through the
 * same connection pool. On first open, onCreate creates the browse table.
 */
package com.rm.store.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rm.store.db.dao.RedEnvelopeProductBrowseDao;

/**
 * The store's local database: the product browse log that red envelope tasks count.
 */
public class RmDbManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "rm_store.db";
    private static final int DB_VERSION = 1;

    private static volatile RmDbManager instance;

    private final RedEnvelopeProductBrowseDao browseDao;

    /**
     * The DAO gets this helper rather than a database, so the file is opened only when the DAO
     * first reads or writes.
     */
    private RmDbManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        browseDao = new RedEnvelopeProductBrowseDao(this);
    }

    public static RmDbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RmDbManager.class) {
                if (instance == null) {
                    // Keeps the application context, so the singleton never holds on to an
                    // Activity.
                    instance = new RmDbManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public RedEnvelopeProductBrowseDao getBrowseDao() {
        return browseDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(RedEnvelopeProductBrowseDao.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
