// Stand-in for com.heytap.baselib.database (the platform's small SQLite ORM; no registry serves it).
// A database file name, its version and the entity classes it holds.
package com.heytap.baselib.database

class DbConfig(val dbName: String, val dbVersion: Int, val dbEntityClasses: Array<Class<*>>)
