/*
 * Holds one shared m0_2 entry, built once when the class loads, with z1_2.STRING in both type
 * slots and an empty default.
 */
package app.prefs;

import com.google.protobuf.m0_2;
import com.google.protobuf.v1_2;
import com.google.protobuf.z1_2;

public abstract class StringFieldDefaults {
    public static final m0_2 defaultEntry;

    static {
        v1_2 fieldType = z1_2.STRING;
        defaultEntry = new m0_2(fieldType, fieldType, "");
    }
}
