/*
 * Transaction callback that inserts a given list of Hubble entities, replacing rows on conflict,
 * and always returns true from the transaction.
 */
package com.heytap.okhttp.extension.hubble

import com.heytap.baselib.database.IDbTransactionCallback
import com.heytap.baselib.database.ITapDatabase

internal class AddHubbleListCallback(private val entities: List<HubbleEntity>) : IDbTransactionCallback {

    override fun onTransaction(db: ITapDatabase): Boolean {
        db.insert(entities, ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT)
        return true
    }
}
