/*
 * Wraps reads and writes of the red_envelope_product_browse table in RxJava types. No statement
 * runs when a method is called; each runs when the returned Single or Completable is subscribed,
 * on the subscriber's thread. Rows are added by insert, counted per product and activity after a
 * time by countBrowsed, and pruned by age with deleteBefore.
 */
package com.rm.store.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.rm.store.db.entity.RedEnvelopeProductBrowseEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Browse log of products: one row a product view, counted per product and activity.
 */
public class RedEnvelopeProductBrowseDao {

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS red_envelope_product_browse ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, spu_id TEXT, act_code TEXT, browse_time_millis INTEGER)";

    private final SQLiteOpenHelper helper;

    public RedEnvelopeProductBrowseDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Emits the new row id from SQLiteDatabase.insert, which Android reports as -1 when the row
     * could not be written.
     */
    public Single<Long> insert(RedEnvelopeProductBrowseEntity entity) {
        return Single.fromCallable(() -> {
            ContentValues values = new ContentValues();
            values.put("spu_id", entity.spuId);
            values.put("act_code", entity.actCode);
            values.put("browse_time_millis", entity.browseTimeMillis);
            return helper.getWritableDatabase().insert("red_envelope_product_browse", null, values);
        });
    }

    /**
     * Counts the views of spuId under actCode made after sinceMillis.
     */
    public Single<Integer> countBrowsed(String spuId, String actCode, long sinceMillis) {
        return Single.fromCallable(() -> {
            // The comparison is strict: with sinceMillis 1000, a view stored at 1000 is not
            // counted and one at 1001 is. The cursor is closed by try-with-resources.
            try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                    "SELECT COUNT(*) FROM red_envelope_product_browse WHERE spu_id = ? AND act_code = ? AND browse_time_millis > ?",
                    new String[]{spuId, actCode, String.valueOf(sinceMillis)})) {
                // COUNT(*) always yields one row; the 0 only covers a cursor with no first row.
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            }
        });
    }

    /**
     * Also strict: rows whose time equals beforeMillis are kept.
     */
    public Completable deleteBefore(long beforeMillis) {
        return Completable.fromAction(() -> helper.getWritableDatabase().delete("red_envelope_product_browse",
                "browse_time_millis < ?", new String[]{String.valueOf(beforeMillis)}));
    }
}
