/*
 * Immutable pairing of a required non-null name with an optional tag that may be null.
 */
package app.work3;

import kotlin.jvm.internal.Intrinsics;

public final class NamedWork {

    
    public final String name;

    
    public final String tag;

    public NamedWork(String name, String tag) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.tag = tag;
    }
}
