package com.platform.usercenter.ac.storage.db

/** Set once the token schema is in place in this process, so a second migration step does nothing. */
@Volatile
internal var mIsMigrated = false

// One step from each listed old version straight to the token schema (114000).
internal val MIGRATION80302_114000 = object : AbstractTokenMigrateRoom(80302, 114000) {}
internal val MIGRATION80114_114000 = object : AbstractTokenMigrateRoom(80114, 114000) {}
internal val MIGRATION80108_114000 = object : AbstractTokenMigrateRoom(80108, 114000) {}
internal val MIGRATION80105_114000 = object : AbstractTokenMigrateRoom(80105, 114000) {}
internal val MIGRATION80104_114000 = object : AbstractTokenMigrateRoom(80104, 114000) {}
internal val MIGRATION80101_114000 = object : AbstractTokenMigrateRoom(80101, 114000) {}
internal val MIGRATION80200_114000 = object : AbstractTokenMigrateRoom(80200, 114000) {}
internal val MIGRATION26_114000 = object : AbstractTokenMigrateRoom(26, 114000) {}
internal val MIGRATION25_114000 = object : AbstractTokenMigrateRoom(25, 114000) {}
internal val MIGRATION24_114000 = object : AbstractTokenMigrateRoom(24, 114000) {}
internal val MIGRATION23_114000 = object : AbstractTokenMigrateRoom(23, 114000) {}
internal val MIGRATION22_114000 = object : AbstractTokenMigrateRoom(22, 114000) {}
internal val MIGRATION21_114000 = object : AbstractTokenMigrateRoom(21, 114000) {}
internal val MIGRATION20_114000 = object : AbstractTokenMigrateRoom(20, 114000) {}
internal val MIGRATION19_114000 = object : AbstractTokenMigrateRoom(19, 114000) {}
internal val MIGRATION18_114000 = object : AbstractTokenMigrateRoom(18, 114000) {}
internal val MIGRATION17_114000 = object : AbstractTokenMigrateRoom(17, 114000) {}
internal val MIGRATION16_114000 = object : AbstractTokenMigrateRoom(16, 114000) {}
internal val MIGRATION15_114000 = object : AbstractTokenMigrateRoom(15, 114000) {}
internal val MIGRATION14_114000 = object : AbstractTokenMigrateRoom(14, 114000) {}
