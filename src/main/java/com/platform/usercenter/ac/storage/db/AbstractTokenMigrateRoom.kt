/*
 * Moves an older account store into this Room schema by creating the account and secondary-token
 * tables with their indexes and dropping four old tables, then logs, uploads a trace event and
 * posts ON_MIGRATION on the "ac_data_migrating" bus. The shared mIsMigrated flag guards the body
 * so it runs at most once per process. The database callbacks set the same flag when the file is
 * created or wiped.
 */
package com.platform.usercenter.ac.storage.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.platform.usercenter.ac.storage.StorageTechnologyTrace
import com.platform.usercenter.bus.LiveEventBus
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.trace.rumtime.AutoTrace

/**
 * Each subclass fixes one start and end version, and the body is the same whichever path Room
 * picks.
 */
internal abstract class AbstractTokenMigrateRoom(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion){
    override fun migrate(database: SupportSQLiteDatabase) {
        // 多条迁移路径共用，只执行一次
        if (mIsMigrated) return
        mIsMigrated = true

        // Room checks the resulting tables against the entity definitions after migrating, so
        // these column names, types, nullability and keys must stay in step with them.
        database.execSQL("CREATE TABLE IF NOT EXISTS `user_tb` (`ssoid` TEXT NOT NULL, `primaryToken` TEXT NOT NULL, `refreshTicket` TEXT, `userName` TEXT NOT NULL, `country` TEXT, `isNeed2Bind` INTEGER NOT NULL, `isNameModified` INTEGER NOT NULL, `autoTokenExpirationTime` INTEGER NOT NULL, `avatar` TEXT, `deviceId` TEXT, `accountName` TEXT NOT NULL, `alive` TEXT NOT NULL, `loginStatus` TEXT NOT NULL, `userTime` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`ssoid`))")
        // Deleting or re-keying a user row deletes or re-keys that user's tokens, and the key on
        // pkg and pkgSign allows one token per package and signature.
        database.execSQL("CREATE TABLE IF NOT EXISTS `secondary_token_tb` (`userId` TEXT NOT NULL, `pkg` TEXT NOT NULL, `pkgSign` TEXT NOT NULL, `secondaryToken` TEXT NOT NULL, `userTime` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`pkg`, `pkgSign`), FOREIGN KEY(`userId`) REFERENCES `user_tb`(`ssoid`) ON UPDATE CASCADE ON DELETE CASCADE )")
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_secondary_token_tb_pkg_pkgSign` ON `secondary_token_tb` (`pkg`, `pkgSign`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_secondary_token_tb_userId` ON `secondary_token_tb` (`userId`)")
        // IF EXISTS keeps these drops harmless when the old tables are absent.
        database.execSQL("DROP TABLE IF EXISTS `DBAccountStatusEntity`")
        database.execSQL("DROP TABLE IF EXISTS `DBLoginEntity`")
        database.execSQL("DROP TABLE IF EXISTS `DBProvinceCityEntity`")
        database.execSQL("DROP TABLE IF EXISTS `DBRemindEntity`")

        // The versions logged and traced are those of this instance, so they show which path Room
        // took.
        UCLogUtil.i("dispatch_db", "trigger sqlite to room migrate $startVersion, $endVersion")
        AutoTrace.get().upload(StorageTechnologyTrace.migrate("startVersion is $startVersion, endVersion is $endVersion", "AbstractTokenMigrateRoom"))
        // Observers learn the data came through migration rather than creation or a destructive
        // reset.
        LiveEventBus.get().with("ac_data_migrating", DataMigratedType::class.java)!!.postValue(DataMigratedType.ON_MIGRATION)
    }
}
