/*
 * Callback key that wraps a BooleanProvider and compares by that wrapped function. The constructor
 * stores the ValueFactory as the function, so a ValueFactory must also be a BooleanProvider.
 * equals, hashCode and getFunctionDelegate all use that one field.
 */
package app.photos.ui;

import h8.Checks;

import jb.Function;

import app.ui.Callback;

import vb.BooleanProvider;

import wb.FunctionAdapter;

public final class FunctionReferenceKey implements Callback, FunctionAdapter {
    /**
     * Kind is stored, but every branch that reads it does the same thing, so two keys that differ
     * only in Kind are equal.
     */
    public final int Kind;

    public final BooleanProvider function;

    public FunctionReferenceKey(ValueFactory function, int Kind) {
        this.Kind = Kind;
        switch (Kind) {
            case 2:
                this.function = function;
                break;
            case 1:
                this.function = function;
                break;
            default:
                this.function = function;
        }
    }

    @Override
    public final boolean equals(Object other) {
        BooleanProvider own = this.function;
        int kind = this.Kind;
        switch (kind) {
            case 0:
                // The other object must be both a Callback and a FunctionAdapter, and its delegate
                // is then compared with Checks.areEqual; any other object, null included, gives
                // false.
                return other instanceof Callback && other instanceof FunctionAdapter
                        ? Checks.areEqual(own, ((FunctionAdapter) other).getFunctionDelegate()) : false;
            case 1:
                return other instanceof Callback && other instanceof FunctionAdapter
                        ? Checks.areEqual(own, ((FunctionAdapter) other).getFunctionDelegate()) : false;
            default:
                return other instanceof Callback && other instanceof FunctionAdapter
                        ? Checks.areEqual(own, ((FunctionAdapter) other).getFunctionDelegate()) : false;
        }
    }

    @Override
    public final int hashCode() {
        int kind = this.Kind;
        int hash;
        switch (kind) {
            case 0:
                // Hashing only the function keeps hashCode in step with equals, which also looks
                // only at the function.
                hash = this.function.hashCode();
                break;
            case 1:
                hash = this.function.hashCode();
                break;
            default:
                hash = this.function.hashCode();
        }
        return hash;
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }
}
