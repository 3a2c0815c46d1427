/*
 * Identifies one generation of a work spec: the id must be non-null, and equality, hashing and the
 * text form all use both id and generation.
 */
package app.work3;

import kotlin.jvm.internal.Intrinsics;

public final class WorkGenerationalId {

    
    public final int generation;

    
    public final String workSpecId;

    public WorkGenerationalId(String workSpecId, int generation) {
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WorkGenerationalId)) {
            return false;
        }
        WorkGenerationalId workGenerationalId = (WorkGenerationalId) obj;
        // Both parts must match, so the same id with a different generation is a different key.
        return Intrinsics.areEqual(this.workSpecId, workGenerationalId.workSpecId) && this.generation == workGenerationalId.generation;
    }

    @Override
    public final int hashCode() {
        // For example, id "a" (hash 97) with generation 1 gives 97 * 31 + 1 = 3008.
        return (this.workSpecId.hashCode() * 31) + this.generation;
    }

    @Override
    public final String toString() {
        // Produces text such as "WorkGenerationalId(workSpecId=a, generation=1)".
        StringBuilder builder = new StringBuilder("WorkGenerationalId(workSpecId=");
        builder.append(this.workSpecId);
        builder.append(", generation=");
        builder.append(this.generation);
        builder.append(')');
        return builder.toString();
    }
}
