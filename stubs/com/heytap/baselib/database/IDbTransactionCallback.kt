// Stand-in for com.heytap.baselib.database (the platform's small SQLite ORM; no registry serves it).
package com.heytap.baselib.database

interface IDbTransactionCallback {
    /** Runs inside a transaction; returning true commits it. */
    fun onTransaction(db: ITapDatabase): Boolean
}
