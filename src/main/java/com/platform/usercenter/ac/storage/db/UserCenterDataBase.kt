/*
 * Builds the single process-wide Room database "usercenter.db" for accounts and secondary tokens
 * at schema version 114000. It reports how the data arrived by posting ON_CREATE or
 * ON_DESTRUCTIVE_MIGRATION from its callbacks on the "ac_data_migrating" bus, while the migration
 * base posts ON_MIGRATION on the same bus. Files stored at versions 1 to 13, and any downgrade,
 * are wiped and recreated. Other versions must reach 114000 through the listed migrations. Both
 * callbacks set the shared mIsMigrated flag, so the guarded migration body is skipped if it is
 * invoked later in the same process.
 */
package com.platform.usercenter.ac.storage.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.platform.usercenter.ac.storage.dao.AccountDao
import com.platform.usercenter.ac.storage.dao.SecondaryTokenDao
import com.platform.usercenter.ac.storage.table.AccountInfo
import com.platform.usercenter.ac.storage.table.SecondaryTokenInfo
import com.platform.usercenter.basic.core.mvvm.AppExecutors
import com.platform.usercenter.bus.LiveEventBus
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * UserCenter数据库用于管理
 */

@Database(
    entities = [AccountInfo::class, SecondaryTokenInfo::class],
    exportSchema = true,
    version = 114000
)
internal abstract class UserCenterDataBase : RoomDatabase() {

    abstract fun accountDao(): AccountDao
    abstract fun secondaryTokenDao(): SecondaryTokenDao

    companion object {
        @Volatile
        private var INSTANCE: UserCenterDataBase? = null
        fun getDataBase(context: Context): UserCenterDataBase {
            // The volatile field is read without the lock first, so callers after the first build
            // never block.
            return INSTANCE ?: synchronized(this) {
                // This rechecks under the lock, and the non-local return leaves getDataBase with
                // the existing instance, so only one thread ever builds.
                INSTANCE?.let { return it }
                // Main-thread queries are allowed, and asynchronous queries run on the disk IO
                // executor. A stored version with neither a listed migration nor a destructive
                // entry has no path to 114000, so Room throws on open.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    UserCenterDataBase::class.java,
                    "usercenter.db"
                )
                    .allowMainThreadQueries()
                    .setQueryExecutor(AppExecutors.getInstance().diskIO())
                    .fallbackToDestructiveMigrationOnDowngrade()
                    .fallbackToDestructiveMigrationFrom(
                        1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13
                    )
                    .addCallback(object : RoomDatabase.Callback() {
                        // 首次创建数据库
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            UCLogUtil.i("dispatch_db", "onCreate")
                            // A new file already has the final schema, so setting the flag stops
                            // the migration body from rerunning setup and posting ON_MIGRATION.
                            mIsMigrated = true
                            LiveEventBus.get()
                                .with("ac_data_migrating", DataMigratedType::class.java)!!
                                .postValue(DataMigratedType.ON_CREATE)
                        }

                        // 破坏性迁移，旧数据被清除
                        override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                            // For example, a file stored at version 7 is in the destructive list,
                            // so Room drops and recreates all tables and then arrives here.
                            mIsMigrated = true
                            UCLogUtil.i("dispatch_db", "onDestructiveMigration")
                            // Observers can tell that old accounts were lost rather than migrated.
                            LiveEventBus.get()
                                .with("ac_data_migrating", DataMigratedType::class.java)!!
                                .postValue(DataMigratedType.ON_DESTRUCTIVE_MIGRATION)
                        }
                    })
                    .addMigrations(
                        MIGRATION80302_114000,
                        MIGRATION80114_114000,
                        MIGRATION80108_114000,
                        MIGRATION80105_114000,
                        MIGRATION80104_114000,
                        MIGRATION80101_114000,
                        MIGRATION80200_114000,
                        MIGRATION26_114000,
                        MIGRATION25_114000,
                        MIGRATION24_114000,
                        MIGRATION23_114000,
                        MIGRATION22_114000,
                        MIGRATION21_114000,
                        MIGRATION20_114000,
                        MIGRATION19_114000,
                        MIGRATION18_114000,
                        MIGRATION17_114000,
                        MIGRATION16_114000,
                        MIGRATION15_114000,
                        MIGRATION14_114000
                    )
                    .build()
                // The instance is published only after build returns, so readers outside the lock
                // never see one that is half configured.
                INSTANCE = instance
                instance
            }
        }

    }
}
