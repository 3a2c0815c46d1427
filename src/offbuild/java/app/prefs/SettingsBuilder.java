package app.prefs;

import com.google.protobuf.r_2;
import com.google.protobuf.t_2;

public final class SettingsBuilder
extends r_2 {
    public SettingsBuilder(t_2 messageInstance) {
        super(messageInstance);
    }

    public final void setMessage(Settings settings) {
        this.k();
        Settings.setMessageField((Settings)this.b, settings);
    }

    public final void putEntry(String string, long l) {
        // rejects a null key with a NullPointerException
        string.getClass();
        this.k();
        Settings.getLongValues((Settings)this.b).put(string, l);
    }

    public final void setLongValue(long l) {
        this.k();
        Settings.setLongValueField((Settings)this.b, l);
    }

    public final void setOtherLongValue(long l) {
        this.k();
        Settings.setOtherLongValueField((Settings)this.b, l);
    }

    public final void setStringValue(String string) {
        this.k();
        Settings.setStringValueField((Settings)this.b, string);
    }
}
