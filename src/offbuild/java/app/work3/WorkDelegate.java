/*
 * Four untyped fields serve several roles, and each method casts them to what its role needs. As
 * an action-mode adapter, the first field holds the platform ActionMode.Callback, the second a
 * Context, the third a list of mode wrappers and the fourth a map of menu wrappers; calls keyed by
 * ActionModeKey and MenuKey are turned into cached wrappers and forwarded. The same fields also
 * hold the four properties for buildProcessInfo, the four providers that get assembles into a
 * WorkInitializer, or a Database with a SystemIdInfoDao for reading and inserting SystemIdInfo
 * rows.
 */
package app.work3;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import actionmode.ActionModeCallback;
import actionmode.ActionModeKey;
import actionmode.ActionModeWrapper;

import collection.KeyedMap;
import collection.LongKeyedArray;
import collection.SimpleKeyedMap;

import kotlin.jvm.internal.Intrinsics;
import common.ProcessInfo;

import database.Database;
import database.ResourceHandle;
import database.SystemIdInfoDao;

import factory.Supplier;

import inject.Provider;

import internal.SupportMenuItem;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import persistence.EventStore;

import scheduling.WorkInitializer;
import scheduling.WorkScheduler;

import solver.Pool;
import solver.Variable;

import sqlite.CursorUtil;

import strings.StringUtil;

import support.MenuItemWrapper;
import support.MenuKey;
import support.MenuWrapper;

import synchronization.SynchronizationGuard;

public final class WorkDelegate implements ActionModeCallback, Supplier {

    
    public Object callbackOrDatabase;

    
    public Object context;

    
    public Object menuWrappers;

    
    public Object wrappers;

    /**
     * Kind 4 gets keyed maps and sparse arrays, kind 8 leaves every field null, and any other kind
     * gets three Pools of size 256 and a 32-slot Variable array.
     */
    public WorkDelegate(int kind) {
        if (kind != 4) {
            if (kind != 8) {
                this.callbackOrDatabase = new Pool(256, 0);
                this.context = new Pool(256, 0);
                this.wrappers = new Pool(256, 0);
                this.menuWrappers = new Variable[32];
                return;
            }
            return;
        }
        this.callbackOrDatabase = new KeyedMap();
        this.context = new SparseArray();
        this.wrappers = new LongKeyedArray();
        this.menuWrappers = new KeyedMap();
    }

    /**
     * The action-mode callbacks look up wrappers through the caches, so the same key reaches the
     * platform callback as the same wrapper object each time.
     */
    @Override
    public final boolean onPrepareActionMode2(ActionModeKey actionModeKey, MenuKey menuKey) {
        return ((ActionMode.Callback) this.callbackOrDatabase).onPrepareActionMode(getActionModeWrapper(actionModeKey), getMenuWrapper(menuKey));
    }

    @Override
    public final void onDestroyActionMode2(ActionModeKey actionModeKey) {
        ((ActionMode.Callback) this.callbackOrDatabase).onDestroyActionMode(getActionModeWrapper(actionModeKey));
    }

    @Override
    public final boolean onActionItemClicked2(ActionModeKey actionModeKey, MenuItem menuItem) {
        // Menu items are wrapped anew on every click and not cached.
        return ((ActionMode.Callback) this.callbackOrDatabase).onActionItemClicked(getActionModeWrapper(actionModeKey), new MenuItemWrapper((Context) this.context, (SupportMenuItem) menuItem));
    }

    @Override
    public final boolean onCreateActionMode2(ActionModeKey actionModeKey, MenuKey menuKey) {
        return ((ActionMode.Callback) this.callbackOrDatabase).onCreateActionMode(getActionModeWrapper(actionModeKey), getMenuWrapper(menuKey));
    }

    public WorkDelegate() {
    }

    public WorkDelegate(Object callbackOrDatabase, Object context, Object wrappers, Object menuWrappers) {
        this.callbackOrDatabase = callbackOrDatabase;
        this.context = context;
        this.wrappers = wrappers;
        this.menuWrappers = menuWrappers;
    }

    public final ProcessInfo buildProcessInfo() {
        // Collects the name of each null property into one string so that one exception lists
        // every missing one; for example, null name and pid give "Missing required properties:
        // processName pid".
        String missing = this.callbackOrDatabase == null ? " processName" : "";
        if (this.context == null) {
            missing = missing.concat(" pid");
        }
        if (this.wrappers == null) {
            missing = StringUtil.join(missing, " importance");
        }
        if (this.menuWrappers == null) {
            missing = StringUtil.join(missing, " defaultProcess");
        }
        if (missing.isEmpty()) {
            return new ProcessInfo((String) this.callbackOrDatabase, (Integer) this.context, (Integer) this.wrappers, (Boolean) this.menuWrappers);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    public final ActionModeWrapper getActionModeWrapper(ActionModeKey actionModeKey) {
        // Linear identity search over the wrapper list, skipping null slots; a key with no wrapper
        // gets a new one appended, so later calls find it.
        int size = ((ArrayList) this.wrappers).size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper actionModeWrapper = (ActionModeWrapper) ((ArrayList) this.wrappers).get(i);
            if (actionModeWrapper != null && actionModeWrapper.mode == actionModeKey) {
                return actionModeWrapper;
            }
        }
        ActionModeWrapper actionModeWrapper2 = new ActionModeWrapper((Context) this.context, actionModeKey);
        ((ArrayList) this.wrappers).add(actionModeWrapper2);
        return actionModeWrapper2;
    }

    public final Menu getMenuWrapper(MenuKey menuKey) {
        // A missing menu wrapper is created and stored, so later lookups for the same key return
        // the same wrapper.
        Menu menu = (Menu) ((SimpleKeyedMap) this.menuWrappers).getOrDefault(menuKey, null);
        if (menu == null) {
            menu = new MenuWrapper((Context) this.context, menuKey);
            ((SimpleKeyedMap) this.menuWrappers).put(menuKey, menu);
        }
        return menu;
    }

    @Override
    public final Object get() {
        // Every call asks each provider again, in the order executor, event store, scheduler,
        // guard, and builds a new WorkInitializer.
        Executor executor = (Executor) ((Provider) this.callbackOrDatabase).get();
        EventStore eventStore = (EventStore) ((Provider) this.context).get();
        WorkScheduler workScheduler = (WorkScheduler) ((Provider) this.wrappers).get();
        return new WorkInitializer(executor, eventStore, workScheduler, (SynchronizationGuard) ((Provider) this.menuWrappers).get());
    }

    public final SystemIdInfo getSystemIdInfo(WorkGenerationalId workGenerationalId) {
        Intrinsics.checkNotNullParameter(workGenerationalId, "id");
        ResourceHandle query = ResourceHandle.acquire(2, "SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?");
        String workSpecId = workGenerationalId.workSpecId;
        // A null id is bound as SQL NULL rather than passed to bindString.
        if (workSpecId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, workSpecId);
        }
        query.bindLong(2, workGenerationalId.generation);
        ((Database) this.callbackOrDatabase).assertNotSuspendingTransaction();
        Cursor cursor = QueryHelper.query((Database) this.callbackOrDatabase, query);
        SystemIdInfo systemIdInfo;
        try {
            int workSpecIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "work_spec_id");
            int generationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "generation");
            int systemIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "system_id");
            systemIdInfo = null;
            // Only the first matching row is read; no matching row returns null.
            if (cursor.moveToFirst()) {
                String id = !cursor.isNull(workSpecIdColumn) ? cursor.getString(workSpecIdColumn) : null;
                systemIdInfo = new SystemIdInfo(id, cursor.getInt(generationColumn), cursor.getInt(systemIdColumn));
            }
        } finally {
            // The cursor is closed and the query released even when reading a column throws.
            cursor.close();
            query.release();
        }
        return systemIdInfo;
    }

    /**
     * The transaction is only marked successful if insert returns without throwing; endTransaction
     * runs either way.
     */
    public final void insertSystemIdInfo(SystemIdInfo systemIdInfo) {
        ((Database) this.callbackOrDatabase).assertNotSuspendingTransaction();
        ((Database) this.callbackOrDatabase).beginTransaction();
        try {
            ((SystemIdInfoDao) this.context).insert(systemIdInfo);
            ((Database) this.callbackOrDatabase).setTransactionSuccessful();
        } finally {
            ((Database) this.callbackOrDatabase).endTransaction();
        }
    }
}
