/*
 * Pairs a name with an atomic long count and can be written to a Parcel. writeToParcel writes the
 * name and then the count, and the Parcel constructor reads them back in that same order, so the
 * two must stay in step. A counter made from a name alone starts at zero.
 */
package app.startup;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicLong;

import app.lifecycle.c0_2;

public final class NamedCounter implements Parcelable {
    public static final Parcelable.Creator<NamedCounter> CREATOR = new c0_2(16);
    public final AtomicLong count;
    public final String name;

    public NamedCounter(String name) {
        this.name = name;
        this.count = new AtomicLong(0L);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    public NamedCounter(Parcel parcel) {
        this.name = parcel.readString();
        this.count = new AtomicLong(parcel.readLong());
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeLong(this.count.get());
    }
}
