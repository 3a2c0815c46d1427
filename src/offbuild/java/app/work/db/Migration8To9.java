/*
 * Schema step from version 8 to 9 that adds the run_in_foreground column to workspec.
 */
package app.work.db;

import migrations.SchemaMigration;

import sqlite.SqlDatabase;

public final class Migration8To9 extends SchemaMigration {
    public final static Migration8To9 INSTANCE = new Migration8To9(8,9);
    public Migration8To9(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public final void migrate(SqlDatabase database) {
        // Existing rows receive the default 0, which NOT NULL requires.
        database.execSql("ALTER TABLE workspec ADD COLUMN `run_in_foreground` INTEGER NOT NULL DEFAULT 0");
    }
}
