/*
 * Immutable pairing of a work spec id with its Progress value; the constructor rejects null for
 * either argument at creation time.
 */
package app.work3;

import app.work.Progress;
import kotlin.jvm.internal.Intrinsics;

public final class WorkProgressRecord {

    
    public final Progress progress;

    
    public final String workSpecId;

    public WorkProgressRecord(String workSpecId, Progress progress) {
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        Intrinsics.checkNotNullParameter(progress, "progress");
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
