/*
 * Turns a Room account database into one JSON object and supplies the OtaRoomDataHandle used to
 * decrypt it. The handle is built lazily on the first getDataHandle call and reused after that.
 * transJson reads user_tb and secondary_token_tb and stores them under the keys user_tb and
 * second_tb.
 */
package com.platform.usercenter.ac.storage.datahandle

import android.database.sqlite.SQLiteDatabase
import org.json.JSONArray
import org.json.JSONObject

/**
 * Description        :  Room 数据源处理类
 */
class OtaRoomDataSource constructor(isDebug: Boolean, mTempDb: String) : AbstractOtaDataSource(isDebug, mTempDb), IDataSource {
    private val mOtaRoomDataHandle: OtaRoomDataHandle by lazy {
        OtaRoomDataHandle()
    }

    override fun getDataHandle(): IDataHandle {
        return mOtaRoomDataHandle
    }

    override fun transJson(dataBase: SQLiteDatabase): JSONObject {
        val dbJson = JSONObject()
        readSql(dataBase, "select * from user_tb") { jsonArray: JSONArray ->
            dbJson.put("user_tb", jsonArray)
        }
        //读取副token表，存入second_tb
        readSql(dataBase, "select * from secondary_token_tb") { jsonArray: JSONArray ->
            dbJson.put("second_tb", jsonArray)
        }
        return dbJson
    }

    override fun name(): String {
        return "OtaRoomDataSource"
    }
}
