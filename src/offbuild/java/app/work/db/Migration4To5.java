/*
 * Schema step from version 4 to 5 that adds two content-trigger delay columns to workspec.
 */
package app.work.db;

import migrations.SchemaMigration;

import sqlite.SqlDatabase;

public final class Migration4To5 extends SchemaMigration {
    public final static Migration4To5 INSTANCE = new Migration4To5(4,5);
    public Migration4To5(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public final void migrate(SqlDatabase database) {
        // Both columns are NOT NULL, so existing rows take the default -1. SQLite adds one column
        // per ALTER TABLE, hence two statements.
        database.execSql("ALTER TABLE workspec ADD COLUMN `trigger_content_update_delay` INTEGER NOT NULL DEFAULT -1");
        database.execSql("ALTER TABLE workspec ADD COLUMN `trigger_max_content_delay` INTEGER NOT NULL DEFAULT -1");
    }
}
