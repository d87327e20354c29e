/*
 * Turns the older SQLite account database into the same JSON shape as the Room source, using the
 * keys user_tb and second_tb. It also supplies an OtaSqliteDataHandle, created lazily, to decrypt
 * that JSON.
 */
package com.platform.usercenter.ac.storage.datahandle

import android.database.sqlite.SQLiteDatabase
import org.json.JSONArray
import org.json.JSONObject

/**
 * Description        :  Sqlite 数据源处理类
 */
class OtaSqliteDataSource constructor(isDebug: Boolean, mTempDb: String) : AbstractOtaDataSource(isDebug, mTempDb), IDataSource {
    private val mOtaBase64DataHandle: OtaSqliteDataHandle by lazy {
        OtaSqliteDataHandle()
    }

    override fun getDataHandle(): IDataHandle {
        return mOtaBase64DataHandle
    }

    override fun transJson(dataBase: SQLiteDatabase): JSONObject {
        val dbJson = JSONObject()
        // 读取data中的数据
        readSql(dataBase, "select * from NewDBAccountEntity") { jsonArray: JSONArray ->
            dbJson.put("user_tb", jsonArray)
        }
        //如果使用NewDBAccountEntity读不到数据，使用DBAccountEntity
        if (!dbJson.has("user_tb")) {
            // Falls back to the DBAccountEntity table only when the NewDBAccountEntity read stored
            // nothing under user_tb, so rows from the new table win whenever present.
            readSql(dataBase, "select * from DBAccountEntity") { jsonArray: JSONArray ->
                dbJson.put("user_tb",  jsonArray)
            }
        }
        // The secondary token table is read whichever account table supplied user_tb.
        readSql(dataBase, "select * from DBSecondaryTokenEntity") { jsonArray: JSONArray ->
            dbJson.put("second_tb", jsonArray)
        }
        return dbJson
    }

    override fun name(): String {
        return "OtaSqliteDataSource"
    }
}
