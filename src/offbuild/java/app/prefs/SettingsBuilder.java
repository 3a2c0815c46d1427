/*
 * Sets the fields of a Settings message. Each setter first calls k(), then writes into b, cast to
 * Settings, through a static Settings helper. putEntry instead adds a key and a long value to the
 * map returned by Settings.getLongValues.
 */
package app.prefs;

import com.google.protobuf.r_2;
import com.google.protobuf.t_2;

public final class SettingsBuilder
extends r_2 {
    public SettingsBuilder(t_2 messageInstance) {
        super(messageInstance);
    }

    public final void setMessage(Settings settings) {
        // Every setter calls k() before it writes, and any new setter should keep that order.
        this.k();
        Settings.setMessageField((Settings)this.b, settings);
    }

    public final void putEntry(String key, long value) {
        // rejects a null key with a NullPointerException
        key.getClass();
        this.k();
        Settings.getLongValues((Settings)this.b).put(key, value);
    }

    public final void setLongValue(long value) {
        this.k();
        Settings.setLongValueField((Settings)this.b, value);
    }

    public final void setOtherLongValue(long value) {
        this.k();
        Settings.setOtherLongValueField((Settings)this.b, value);
    }

    public final void setStringValue(String value) {
        this.k();
        Settings.setStringValueField((Settings)this.b, value);
    }
}
