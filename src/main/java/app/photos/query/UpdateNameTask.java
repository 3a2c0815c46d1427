package app.photos.query;

import e2.d0_2;

import i2.g_2;

import java.util.concurrent.Callable;

import jb.l_2;

import n.d_2;

public final class UpdateNameTask implements Callable {
    public final String label;
    public final AlbumDao owner;
    public final int firstId;
    public final int secondId;

    public UpdateNameTask(AlbumDao albumDao, int firstId, int secondId, String label) {
        this.owner = albumDao;
        this.firstId = firstId;
        this.secondId = secondId;
        this.label = label;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        AlbumDao albumDao = this.owner;
        d_2 sharedSqliteStatement = albumDao.updateNameStatement;
        d0_2 database = albumDao.db;
        g_2 statement = sharedSqliteStatement.c();
        // Positions 1, 2 and 3 take firstId, secondId and label, in that order. They must match
        // the placeholder order in the shared statement's SQL.
        statement.J(1, this.firstId);
        statement.J(2, this.secondId);
        statement.m(3, this.label);
        // o() runs only after r() returns normally, j() always follows c(), and p() returns the
        // statement in every case.
        try {
            database.c();
            try {
                statement.r();
                database.o();
            } finally {
                database.j();
            }
        } finally {
            sharedSqliteStatement.p(statement);
        }
        return l_2.a;
    }
}
