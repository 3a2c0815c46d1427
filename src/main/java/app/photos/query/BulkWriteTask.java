package app.photos.query;

import e2.d0_2;

import java.util.List;
import java.util.concurrent.Callable;

import jb.l_2;

/**
 * Writes the whole list in one call between c() and j(); kind 0 uses the insert adapter, every
 * other kind uses the write adapter.
 */
public final class BulkWriteTask implements Callable {
    public final int kind;
    public final AlbumDao owner;
    public final List items;

    public BulkWriteTask(AlbumDao albumDao, List items, int kind) {
        this.kind = kind;
        this.owner = albumDao;
        this.items = items;
    }

    public final l_2 execute() {
        AlbumDao albumDao = this.owner;
        switch (this.kind) {
            case 0:
                {
                    d0_2 database = albumDao.db;
                    // c() runs before the try, so j() runs only once c() has returned. o() runs
                    // only if the adapter call returns normally, and j() runs in either case.
                    database.c();
                    try {
                        albumDao.listInsertAdapter.t(this.items);
                        database.o();
                    } finally {
                        database.j();
                    }
                    return l_2.a;
                }
            default:
                {
                    d0_2 database = albumDao.db;
                    database.c();
                    try {
                        albumDao.listWriteAdapter.L(this.items);
                        database.o();
                    } finally {
                        database.j();
                    }
                    return l_2.a;
                }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Both branches call execute(), which switches on kind itself; the result is always l_2.a.
        switch (this.kind) {
            case 0:
                execute();
                break;
            default:
                execute();
                break;
        }
        return l_2.a;
    }
}
