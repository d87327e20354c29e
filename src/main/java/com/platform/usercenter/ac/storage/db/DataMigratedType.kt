package com.platform.usercenter.ac.storage.db

/** How the user center database came to its schema; posted on "ac_data_migrating" so the store restores its backup. */
enum class DataMigratedType {
    ON_CREATE,
    ON_DESTRUCTIVE_MIGRATION,
    ON_MIGRATION
}
