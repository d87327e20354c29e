// Stand-in for com.heytap.baselib.database (the platform's small SQLite ORM; no registry serves it).
// Marks a class whose rows live in the table [tableName].
package com.heytap.baselib.database.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class DbEntity(val tableName: String)
