// Stand-in for com.heytap.baselib.database (the platform's small SQLite ORM; no registry serves it).
// The arguments of SQLiteDatabase.query.
package com.heytap.baselib.database.param

class QueryParam @JvmOverloads constructor(
    val distinct: Boolean = false,
    val columns: Array<String>? = null,
    val selection: String? = null,
    val selectionArgs: Array<String>? = null,
    val groupBy: String? = null,
    val having: String? = null,
    val orderBy: String? = null,
    val limit: String? = null
)
