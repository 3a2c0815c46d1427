package app.prefs;

import com.google.protobuf.m0_2;
import com.google.protobuf.v1_2;
import com.google.protobuf.z1_2;

public abstract class LongFieldDefaults {
    public static final m0_2 defaultEntry;

    static {
        v1_2 fieldType = z1_2.STRING;
        z1_2 fieldType2 = z1_2.INT64;
        Long l = 0L;
        m0_2 mapEntry = new m0_2(fieldType, fieldType2, l);
        defaultEntry = mapEntry;
    }
}
