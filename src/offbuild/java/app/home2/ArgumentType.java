/*
 * Describes how one kind of argument is stored in and read from an Android Bundle: subclasses
 * supply get, put, string parsing and a type name, and the nullable flag is fixed at construction.
 * The static initializer builds one shared BasicArgumentType per supported value type, each told
 * apart by its first constructor argument.
 */
package app.home2;

import android.os.Bundle;

public abstract class ArgumentType {
    public static final BasicArgumentType intType;
    public static final BasicArgumentType longType;
    public static final BasicArgumentType floatType;
    public static final BasicArgumentType stringType;
    public static final BasicArgumentType boolType;
    public static final BasicArgumentType intListType;
    public static final BasicArgumentType stringListType;
    public static final BasicArgumentType intArrayType;
    public static final BasicArgumentType parcelableType;
    public static final BasicArgumentType floatArrayType;
    public static final BasicArgumentType serializableType;
    /**
     * Set once in the constructor and never changed afterwards.
     */
    public final boolean nullable;

    static {
        intType = new BasicArgumentType(5, 0);
        longType = new BasicArgumentType(8, 0);
        floatType = new BasicArgumentType(4);
        stringType = new BasicArgumentType(7, 0);
        boolType = new BasicArgumentType(6);
        intListType = new BasicArgumentType(3, 0);
        stringListType = new BasicArgumentType(2);
        intArrayType = new BasicArgumentType(1, 0);
        parcelableType = new BasicArgumentType(0);
        floatArrayType = new BasicArgumentType(10);
        serializableType = new BasicArgumentType(9);
    }

    public ArgumentType(boolean nullable) {
        this.nullable = nullable;
    }

    public abstract Object get(Bundle bundle, String key);

    /**
     * The base version ignores defaultValue and only parses; subclasses may override it to fall
     * back on the default.
     */
    public Object parseOrDefault(String value, Object defaultValue) {
        return parse(value);
    }

    public abstract Object parse(String value);

    public abstract void put(Bundle bundle, String key, Object value);

    public abstract String typeName();

    /**
     * Final, so every subtype prints as its typeName.
     */
    @Override
    public final String toString() {
        return typeName();
    }
}
