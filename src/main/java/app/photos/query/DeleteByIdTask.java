package app.photos.query;

import e2.d0_2;

import i2.g_2;

import java.util.concurrent.Callable;

import jb.l_2;

import n.d_2;

public final class DeleteByIdTask implements Callable {
    public final AlbumDao owner;
    public final int itemId;

    public DeleteByIdTask(AlbumDao albumDao, int itemId) {
        this.owner = albumDao;
        this.itemId = itemId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        AlbumDao albumDao = this.owner;
        d_2 sharedSqliteStatement = albumDao.deleteByIdStatement;
        d0_2 database = albumDao.db;
        g_2 statement = sharedSqliteStatement.c();
        // itemId is the only parameter. It is bound before the try.
        statement.J(1, this.itemId);
        try {
            database.c();
            try {
                statement.r();
                database.o();
            } finally {
                database.j();
            }
        } finally {
            // Runs even if c(), r(), o() or j() throws, so the statement is always handed back.
            sharedSqliteStatement.p(statement);
        }
        return l_2.a;
    }
}
