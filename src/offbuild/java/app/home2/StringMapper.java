/*
 * A single-argument function over a fixed string. Kind 0 tests a string for equality with it, kind
 * 1 tests a KeyedPair's first element against it, and other kinds prefix it to the input.
 */
package app.home2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import pairs.KeyedPair;

import kotlin.jvm.internal.Intrinsics;

public final class StringMapper extends Lambda implements Function1 {
    public final int kind;
    public final String value;

    /**
     * Parameters come as value then kind, the reverse of the field order.
     */
    public StringMapper(String value, int kind) {
        super(1);
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        String value = this.value;
        switch (kind) {
            case 0: {
                String text = (String) obj;
                // areEqual is null-safe, so a null text matches only when value is also null.
                return Boolean.valueOf(Intrinsics.areEqual(text, value));
            }
            case 1: {
                KeyedPair pair = (KeyedPair) obj;
                Intrinsics.checkNotNullParameter(pair, "it");
                return Boolean.valueOf(Intrinsics.areEqual(pair.first, value));
            }
            default: {
                String line = (String) obj;
                Intrinsics.checkNotNullParameter(line, "line");
                // Example: value "> " and line "abc" give "> abc".
                return value + line;
            }
        }
    }
}
