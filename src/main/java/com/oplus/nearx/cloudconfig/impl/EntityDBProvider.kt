package com.oplus.nearx.cloudconfig.impl

import android.database.sqlite.SQLiteDatabase
import com.oplus.nearx.cloudconfig.api.EntityProvider
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.CoreEntity
import com.oplus.nearx.cloudconfig.bean.EntityQueryParams
import java.io.File

/**
 * A rows (type 1) config: the SQLite database its trace keeps, whose table has the columns data1
 * to data19. A query's map filters by column value, its like map by column pattern.
 */
internal class EntityDBProvider<T>(private val trace: ConfigTrace) : EntityProvider<T> {

    fun query(queryParams: EntityQueryParams): List<CoreEntity> {
        val path = trace.configPath
        if (path.isEmpty() || !File(path).exists()) return emptyList()
        val database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)
        try {
            val table = database.rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'",
                null
            ).use { if (it.moveToFirst()) it.getString(0) else null } ?: return emptyList()
            val where = queryParams.queryMap.keys.map { "$it = ?" } + queryParams.queryLike.keys.map { "$it LIKE ?" }
            val args = queryParams.queryMap.values + queryParams.queryLike.values.map { "%$it%" }
            return database.query(
                table, null, where.joinToString(" AND ").ifEmpty { null },
                args.toTypedArray().ifEmpty { null }, null, null, null
            ).use { cursor ->
                val rows = ArrayList<CoreEntity>()
                while (cursor.moveToNext()) {
                    val values = (1..19).map { i ->
                        cursor.getColumnIndex("data$i").takeIf { it >= 0 }?.let { cursor.getString(it) } ?: ""
                    }
                    rows.add(
                        CoreEntity(
                            values[0], values[1], values[2], values[3], values[4], values[5], values[6],
                            values[7], values[8], values[9], values[10], values[11], values[12], values[13],
                            values[14], values[15], values[16], values[17], values[18]
                        )
                    )
                }
                rows
            }
        } finally {
            database.close()
        }
    }

    override fun onConfigChanged(configId: String, version: Int, configType: Int) {
        // Each query opens the kept database anew, so a new version is read from then on.
    }
}
