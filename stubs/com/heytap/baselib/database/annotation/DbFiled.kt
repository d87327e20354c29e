// Stand-in for com.heytap.baselib.database (the platform's small SQLite ORM; no registry serves it).
// Marks a field stored as a column; the column is the field name in snake case unless [dbColumnName] is set.
package com.heytap.baselib.database.annotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class DbFiled(val dbColumnName: String = "")
