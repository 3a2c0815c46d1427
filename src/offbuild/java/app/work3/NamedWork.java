package app.work3;

import common.Checks;

public final class NamedWork {

    
    public final String name;

    
    public final String tag;

    /**
     * Name is required, and tag may be null.
     */
    public NamedWork(String str, String str2) {
        Checks.checkNotNull(str, "name");
        this.name = str;
        this.tag = str2;
    }
}
