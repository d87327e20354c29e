/*
 * Builds the single process-wide Room database "Users.db" for component config, account config and
 * user profile tables, and defines the step migrations that bring an older file up to version 6.
 * getDataBase builds the instance lazily under a lock. Room chains the registered migrations from
 * the stored version up to 6, and a downgrade drops and recreates every table.
 */
package com.platform.usercenter.ac.storage.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.platform.usercenter.ac.storage.dao.AccountConfigDao
import com.platform.usercenter.ac.storage.dao.ComponentConfigDao
import com.platform.usercenter.ac.storage.dao.UserProfileDao
import com.platform.usercenter.ac.storage.table.AccountConfig
import com.platform.usercenter.ac.storage.table.ComponentConfig
import com.platform.usercenter.ac.storage.table.UserProfileInfo

private const val TAG = "CoreDataBase"

@Database(
    entities = [ComponentConfig::class, AccountConfig::class, UserProfileInfo::class],
    exportSchema = true,
    version = 6
)
/**
 * Version 6 has to equal the end of the last registered migration, or a file at version 5 finds no
 * path and Room fails to open it.
 */
abstract class CoreDataBase : RoomDatabase() {

    abstract fun userProfileDao(): UserProfileDao
    abstract fun componentConfigDao(): ComponentConfigDao
    abstract fun accountConfigDao(): AccountConfigDao


    companion object {
        /**
         * Volatile so that a thread skipping the lock still sees a fully built instance.
         */
        @Volatile
        private var INSTANCE: CoreDataBase? = null

        fun getDataBase(context: Context): CoreDataBase {
            // The fast path reads without locking, and the second check inside synchronized stops
            // two threads from building two databases.
            return INSTANCE ?: synchronized(this) {
                // The application context keeps the singleton from holding an activity. Only
                // downgrades are destructive, so an upgrade with no matching chain throws instead
                // of wiping data.
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    CoreDataBase::class.java,
                    "Users.db"
                )
                    .addMigrations(
                        MIGRATION1_2,
                        MIGRATION2_3,
                        MIGRATION3_4,
                        MIGRATION4_5,
                        MIGRATION5_6,
                    )
                    .fallbackToDestructiveMigrationOnDowngrade()
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}

/**
 * Each step adds only what changed, so opening a version 3 file runs MIGRATION3_4, then
 * MIGRATION4_5, then MIGRATION5_6, in that order.
 */
val MIGRATION1_2: Migration = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `user_profileinfo` ADD COLUMN `mobileConflictResolvingUrl` TEXT")
        database.execSQL("ALTER TABLE `user_profileinfo` ADD COLUMN `emailConflictResolvingUrl` TEXT")
    }
}

val MIGRATION2_3: Migration = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF NOT EXISTS lets the step pass if the table is already present.
        database.execSQL("CREATE TABLE IF NOT EXISTS `account_config` (`_uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `config_key` TEXT NOT NULL, `config_value` TEXT NOT NULL)")

    }
}

val MIGRATION3_4: Migration = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `user_profileinfo` ADD COLUMN `omojiVideoUrl` TEXT")
        // SQLite needs a default when it adds a NOT NULL column, so existing rows get 0.
        database.execSQL("ALTER TABLE `user_profileinfo` ADD COLUMN `omojiVideoSize` INTEGER NOT NULL DEFAULT 0")
    }
}

val MIGRATION4_5: Migration = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `component_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `biz` TEXT NOT NULL, `configMap` TEXT NOT NULL, `updateTime` INTEGER NOT NULL DEFAULT 0)")
    }
}

val MIGRATION5_6: Migration = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Both columns are nullable, so existing profile rows read NULL until rewritten.
        database.execSQL("ALTER TABLE `user_profileinfo` ADD COLUMN `childNum` TEXT")
        database.execSQL("ALTER TABLE `user_profileinfo` ADD COLUMN `classifyByAge` TEXT")
    }
}
