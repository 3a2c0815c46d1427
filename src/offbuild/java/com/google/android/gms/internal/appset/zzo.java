/*
 * Completes a task from a binder callback. zzb builds an AppSetIdInfo from a non-null GuideView's
 * id and scope, or leaves it null. It hands that value, the status and the stored
 * TaskCompletionSource to TaskUtils.setResultOrException.
 */
package com.google.android.gms.internal.appset;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import i4.TaskUtils;

import o5.AppSetIdInfo;
import o5.GuideView;

final class zzo extends zze {
    final TaskCompletionSource zza;

    @Override
    public final void zzb(Status status, GuideView guideView) {
        AppSetIdInfo appSetIdInfo = null;
        if (guideView != null) {
            appSetIdInfo = new AppSetIdInfo(guideView.id, guideView.scope);
        }
        TaskUtils.setResultOrException(status, appSetIdInfo, this.zza);
    }

    public zzo(zzp service, TaskCompletionSource taskCompletionSource) {
        this.zza = taskCompletionSource;
    }
}
