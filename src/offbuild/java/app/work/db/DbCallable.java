/*
 * Runs one of two background jobs, chosen by kind. Kind 0 loads a work spec's tags into a
 * caller-supplied list and returns the spec itself from the processor's database. Any other kind
 * wraps a callable and a completion source in a SwitchRunnable, submits it to the holder's
 * executor and returns what submit returns.
 */
package app.work.db;

import androidx.work.impl.WorkDatabase;

import compatui.SwitchRunnable;

import completion.CompletionSource;

import executors.ExecutorHolder;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class DbCallable implements Callable {
    public final Object owner;
    public final Object payload;
    public final Object token;
    public final int kind;

    public DbCallable(Object owner, Object payload, Object token, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.token = token;
    }

    @Override
    public final Object call() {
        int kind = this.kind;
        Object token = this.token;
        Object payload = this.payload;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                WorkProcessor processor = (WorkProcessor) owner;
                ArrayList tags = (ArrayList) payload;
                String workSpecId = (String) token;
                WorkDatabase workDatabase = processor.workDatabase;
                // Tags are appended to the caller's list without clearing earlier contents, so the
                // list carries results out alongside the returned spec.
                tags.addAll(workDatabase.workTagDao().getTagsForWorkSpecId(workSpecId));
                return workDatabase.workSpecDao().getWorkSpec(workSpecId);
            }
            default: {
                ExecutorHolder holder = (ExecutorHolder) owner;
                Callable callable = (Callable) payload;
                CompletionSource completionSource = (CompletionSource) token;
                // getClass() throws NullPointerException here if holder is null, before any task
                // is built.
                holder.getClass();
                SwitchRunnable task = new SwitchRunnable(19, callable, completionSource);
                return holder.executor.submit(task);
            }
        }
    }
}
