/*
 * Binder proxy for the interface named in its constructor. zzc writes the request and the callback
 * into the parcel that zza returns, then passes that parcel to zzb with code 1.
 */
package com.google.android.gms.internal.appset;

import android.os.IBinder;
import android.os.Parcel;

import o5.AppSetRequest;

public final class zzg extends zza {
    public final void zzc(AppSetRequest appSetRequest, zzf appSetCallback) {
        Parcel parcel = zza();
        zzc.zzb(parcel, appSetRequest);
        zzc.zzc(parcel, appSetCallback);
        zzb(1, parcel);
    }

    public zzg(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.appset.internal.IAppSetService");
    }
}
