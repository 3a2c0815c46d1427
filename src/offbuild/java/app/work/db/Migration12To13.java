/*
 * Schema step from version 12 to 13 that replaces NULLs left in two workspec columns.
 */
package app.work.db;

import migrations.SchemaMigration;

import sqlite.SqlDatabase;

public final class Migration12To13 extends SchemaMigration {
    public final static Migration12To13 INSTANCE = new Migration12To13(12,13);
    public Migration12To13(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public final void migrate(SqlDatabase database) {
        // Rows with no network type get 0, and rows with no content URI triggers get a blob
        // literal, so later reads find a value.
        database.execSql("UPDATE workspec SET required_network_type = 0 WHERE required_network_type IS NULL ");
        database.execSql("UPDATE workspec SET content_uri_triggers = x'' WHERE content_uri_triggers is NULL");
    }
}
