package app.photos.query;

import e2.d0_2;

import i2.g_2;

import java.util.concurrent.Callable;

import jb.l_2;

import n.d_2;

public final class SetFlagTask implements Callable {
    public final AlbumDao owner;
    public final boolean flag;
    public final int itemId;

    public SetFlagTask(AlbumDao albumDao, boolean flag, int itemId) {
        this.owner = albumDao;
        this.flag = flag;
        this.itemId = itemId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        AlbumDao albumDao = this.owner;
        d_2 sharedSqliteStatement = albumDao.setFlagStatement;
        d0_2 database = albumDao.db;
        g_2 statement = sharedSqliteStatement.c();
        // true binds 1 and false binds 0; itemId goes to the second parameter.
        statement.J(1, this.flag ? 1L : 0L);
        statement.J(2, this.itemId);
        try {
            database.c();
            try {
                statement.r();
                database.o();
            } finally {
                database.j();
            }
        } finally {
            // In the outer finally, so the statement is handed back through p() even when c(),
            // r(), o() or j() throws.
            sharedSqliteStatement.p(statement);
        }
        return l_2.a;
    }
}
