/*
 * Schema step from version 11 to 12 that adds the out_of_quota_policy column to workspec.
 */
package app.work.db;

import migrations.SchemaMigration;

import sqlite.SqlDatabase;

public final class Migration11To12 extends SchemaMigration {
    public final static Migration11To12 INSTANCE = new Migration11To12(11,12);
    public Migration11To12(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public final void migrate(SqlDatabase database) {
        // NOT NULL needs a default so existing rows can be filled, and each of them gets 0.
        database.execSql("ALTER TABLE workspec ADD COLUMN `out_of_quota_policy` INTEGER NOT NULL DEFAULT 0");
    }
}
