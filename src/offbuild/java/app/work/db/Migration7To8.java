/*
 * Schema step from version 7 to 8 that indexes workspec by period_start_time.
 */
package app.work.db;

import migrations.SchemaMigration;

import sqlite.SqlDatabase;

public final class Migration7To8 extends SchemaMigration {
    public final static Migration7To8 INSTANCE = new Migration7To8(7,8);
    public Migration7To8(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public final void migrate(SqlDatabase database) {
        // IF NOT EXISTS makes the statement harmless when the index already exists, and SQLite
        // ignores the surrounding newlines and spaces.
        database.execSql("\n"
                + "    CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `workspec`(`period_start_time`)\n"
                + "    ");
    }
}
