package app.work3;

import app.work.Progress;
import common.Checks;

public final class WorkProgressRecord {

    
    public final Progress progress;

    
    public final String workSpecId;

    /**
     * Both the spec id and the progress are required to be non-null.
     */
    public WorkProgressRecord(String str, Progress progress2) {
        Checks.checkNotNull(str, "workSpecId");
        Checks.checkNotNull(progress2, "progress");
        this.workSpecId = str;
        this.progress = progress2;
    }
}
