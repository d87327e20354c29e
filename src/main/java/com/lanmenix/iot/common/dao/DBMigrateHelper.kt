/*
 * Brings a greenDAO table in line with its DAO's current properties. migrate creates the table
 * when sqlite_master has no entry for it. Otherwise it renames the table to <table>_TEMP and
 * creates a fresh table through the DAO's static createTable, called by reflection. It then adds
 * to the temp table each property column it lacks, copies all property columns across with one
 * INSERT ... SELECT, and drops the temp table. Each step rebuilds a DaoConfig from the DAO class
 * to get the table name and properties and shares no other state, so the steps rely only on
 * running in this order on the same Database.
 */
package com.lanmenix.iot.common.dao

import android.database.Cursor
import android.text.TextUtils
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.IOUtil
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.internal.DaoConfig

class DBMigrateHelper {

    companion object {
        /**
         * 通过在greenDao重命名表和复制数据来实现表结构的修改
         * 如果表不存在则直接创建
         *
         * @param db       greenDao数据库对象
         * @param daoClass 对应类
         */
        @JvmStatic
        fun migrate(db: Database, daoClass: Class<out AbstractDao<*, *>>) {
            if (tableExists(db, daoClass)) {
                // Passes null as groupByKey, so copyData adds no GROUP BY and every temp row is
                // copied. Column patching has to come before the copy, because the SELECT names
                // every current property column in the temp table and would otherwise fail with no
                // such column for a newly added field.
                rebuildTable(db, null, daoClass)
            } else {
                createTable(db, daoClass)
            }
        }

        /**
         * 使用反射调用dao的createTable方法建表
         *
         * @param db       greenDao数据库对象
         * @param daoClass 对应类
         */
        private fun createTable(
            db: Database,
            daoClass: Class<out AbstractDao<*, *>>,
            ifNotExist: Boolean = true
        ) {
            // invokeDaoMethod catches and only prints failures, so a create that fails here does
            // not stop rebuildTable from going on to the column and copy steps.
            invokeDaoMethod(db, "createTable", ifNotExist, daoClass)
        }

        /**
         * 通过临时表复制数据的方式 重命名表-->新建表--->添加新列--->复制数据--->删除临时表
         *
         * @param db         greenDao数据库对象
         * @param daoClass   对应类
         * @param groupByKey 根据什么主键group by ，如果为空，则代表无全等主键
         */
        private fun rebuildTable(db: Database, groupByKey: String?, daoClass: Class<out AbstractDao<*, *>>) {
            // 重命名表
            renameToTemp(db, daoClass)

            // 重新创建所有的表
            createTable(db, daoClass, false)

            // 添加新列
            addMissingColumns(db, daoClass)

            // 复制数据
            copyData(db, daoClass, groupByKey)

            // 删除临时表
            dropTempTable(db, daoClass)
        }

        /**
         * 为临时表添加缺少的列
         *
         * @param db       greenDao数据库对象
         * @param daoClass 对应类
         */
        private fun addMissingColumns(
            db: Database,
            daoClass: Class<out AbstractDao<*, *>>
        ) {
            val config = DaoConfig(db, daoClass)
            // 使用临时表查询字段，而不使用原表
            val tempTableName = config.tablename + "_TEMP"
            // Reads the temp table because the original name now belongs to the freshly created
            // table, which already has every column.
            val columnNames = queryColumnNames(db, tempTableName)

            // 创建列的SQL
            val addColumnSqls = ArrayList<String>()
            // 添加新列的SQL语句
            for (property in config.properties) {
                // Exact, case-sensitive match against the names SQLite reports; properties whose
                // column already exists are skipped, so only new fields are added.
                if (!columnNames.contains(property.columnName)) {
                    // Produces a definition such as NAME TEXT or AGE INTEGER DEFAULT 0.
                    addColumnSqls.add(property.columnName + " " + getColumnType(property.type))
                }
            }

            // 执行添加的SQL
            for (addColumnSql in addColumnSqls) {
                // Issued one column at a time, since SQLite's ALTER TABLE ... ADD COLUMN adds a
                // single column per statement.
                db.execSQL(
                    "ALTER TABLE " + tempTableName +
                            " ADD COLUMN " + addColumnSql
                )
            }
        }

        /**
         * 得到Property属性对应类型
         *
         * @param type 属性的type
         * @return 该属性对应的列类型（含默认值）
         */
        private fun getColumnType(type: Class<*>): String {
            val typeStr: String
            // Matches the Java class by identity, trying branches top to bottom. A type not
            // listed, such as byte[], reaches the else branch and throws; that exception leaves
            // migrate after the rename and re-create, with the old rows still in the _TEMP table.
            when {
                type === String::class.java -> {
                    typeStr = "TEXT"
                }
                // Long::class.java and Int::class.java are the primitive classes here; javaObjectType
                // gives the boxed ones. Booleans are stored as INTEGER 0 or 1.
                type === Long::class.java || type === Int::class.java || type === Long::class.javaObjectType || type === Int::class.javaObjectType || type === java.lang.Boolean.TYPE || type === Boolean::class.javaObjectType -> {
                    // The default gives existing temp rows 0 in the added column, so the later
                    // copy inserts 0 rather than NULL.
                    typeStr = "INTEGER DEFAULT 0"
                }
                type === java.lang.Boolean.TYPE -> {
                    typeStr = "BOOLEAN"
                }
                type === java.lang.Float.TYPE || type === java.lang.Double.TYPE || type === Float::class.javaObjectType || type === Double::class.javaObjectType -> {
                    // Floating types likewise give existing rows 0.0.
                    typeStr = "REAL DEFAULT 0.0"
                }
                else -> throw Exception("DBMigrateHelper - Class: " + type)
            }
            return typeStr
        }

        /**
         * 删除临时表
         *
         * @param db         greenDao数据库对象
         * @param daoClass   对应dao实体
         */
        private fun dropTempTable(
            db: Database,
            daoClass: Class<out AbstractDao<*, *>>
        ) {
            val config = DaoConfig(db, daoClass)
            val tempTableName = config.tablename + "_TEMP"
            // IF EXISTS keeps the drop from failing when no temp table is present.
            val sql = "DROP TABLE IF EXISTS $tempTableName;"
            db.execSQL(sql)
        }

        /**
         * 复制旧表数据到新建的表
         *
         * @param db         greenDao数据库对象
         * @param daoClass   对应类
         * @param groupByKey 根据什么主键group by ，如果为空，则代表无全等主键
         */
        private fun copyData(
            db: Database,
            daoClass: Class<out AbstractDao<*, *>>,
            groupByKey: String?
        ) {
            val config = DaoConfig(db, daoClass)
            val tableName = config.tablename
            val tempTableName = config.tablename + "_TEMP"
            val properties = ArrayList<String>()
            for (property in config.properties) {
                val columnName = property.columnName
                properties.add(columnName)
            }
            val sb = StringBuilder()
            // With properties _id and NAME on table USER this builds INSERT INTO USER (_id,NAME)
            // SELECT _id,NAME FROM USER_TEMP; columns found only in the temp table are left out
            // and disappear with it.
            sb.append("INSERT INTO ").append(tableName).append(" (")
            sb.append(TextUtils.join(",", properties))
            sb.append(") SELECT ")
            sb.append(TextUtils.join(",", properties)).append(" FROM ").append(tempTableName)
            // TextUtils.isEmpty is true for null, which is what migrate passes, so no GROUP BY is
            // added on that path.
            if (!TextUtils.isEmpty(groupByKey)) {
                sb.append(" GROUP BY $groupByKey")
            }
            sb.append(";")
            db.execSQL(sb.toString())
        }

        /**
         * 查询旧表列名
         *
         * @param db        greenDao数据库对象
         * @param tableName 表名
         * @return 旧表的列名
         */
        private fun queryColumnNames(db: Database, tableName: String): List<String> {
            var c: Cursor? = null
            try {
                // LIMIT 1 keeps the read small; the cursor's column names come from the statement
                // itself, so they are present even when the table has no rows.
                c = db.rawQuery(
                    "SELECT * FROM $tableName limit 1", null
                )
                if (null != c)
                    return c.columnNames.toList()
                else
                    return listOf()
            } catch (e: Exception) {
                // A failed query is logged and printed, and the method falls through to the empty
                // list below.
                LogUtil.debugWithThrowable(tableName, e.message, e)
                e.printStackTrace()
            } finally {
                if (c != null)
                    c.close()
            }
            return listOf()
        }

        /**
         * 将表重命名成原表名_TEMP
         *
         * @param db       greenDao数据库对象
         * @param daoClass 对应类
         */
        private fun renameToTemp(
            db: Database,
            daoClass: Class<out AbstractDao<*, *>>
        ) {
            val config = DaoConfig(db, daoClass)
            val tableName = config.tablename
            val newTableName = config.tablename + "_TEMP"
            // The old table keeps all its rows and columns under the _TEMP name, which
            // addMissingColumns, copyData and dropTempTable each rebuild the same way.
            val sql = "ALTER TABLE $tableName RENAME TO $newTableName;"
            db.execSQL(sql)
        }

        /**
         * 通过反射调用DAO的createTable、dropTable方法创建表或删除表
         *
         * @param db           greenDao数据库对象
         * @param methodName   调用方法名
         * @param ifNotExist   是否判断表是否存在
         * @param daoClass     对应类
         */
        private fun invokeDaoMethod(
            db: Database,
            methodName: String,
            ifNotExist: Boolean,
            daoClass: Class<out AbstractDao<*, *>>
        ) {
            try {
                // Looks up createTable(Database, boolean) by name; Boolean::class.java is the
                // primitive boolean class, needed to match that parameter. It is invoked with a
                // null receiver because the generated method is static.
                val daoConfig = daoClass.getDeclaredMethod(
                    methodName, Database::class.java, Boolean::class.java
                )
                daoConfig.invoke(null, db, ifNotExist)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 查询表是否存在
         *
         * @param db       greenDao数据库对象
         * @param daoClass 表对应dao类
         * @return true表示存在
         */
        private fun tableExists(db: Database, daoClass: Class<out AbstractDao<*, *>>): Boolean {
            val config = DaoConfig(db, daoClass)
            var cursor: Cursor? = null
            try {
                val selectionArgs = arrayOf(config.tablename)
                // sql语句中的?占位对应条件传入selectionArgs
                cursor = db.rawQuery(
                    "SELECT count(*) as c FROM sqlite_master WHERE type='table' AND name=?", selectionArgs
                )
                // count(*) yields exactly one row, so the result is true only when that count is
                // above zero; a null cursor gives false.
                return cursor != null
                        && cursor.moveToFirst()
                        && cursor.getInt(0) > 0
            } finally {
                // Runs even when rawQuery throws; the exception still propagates to migrate.
                IOUtil.closeCursor(cursor)
            }
        }
    }
}
