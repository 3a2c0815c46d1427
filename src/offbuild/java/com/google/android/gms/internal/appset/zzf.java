/*
 * Binder interface with one callback that receives a Status and a GuideView result.
 */
package com.google.android.gms.internal.appset;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import o5.GuideView;

public interface zzf extends IInterface {
    void zzb(Status status, GuideView guideView);
}
