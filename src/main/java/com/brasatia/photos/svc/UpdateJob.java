package com.brasatia.photos.svc;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brasatia.api.client.rest.PhotosApi;
import com.brasatia.api.client.rest.model.ResponseBean;
import com.brasatia.photos.data.LinkModel;
import com.brasatia.photos.db.DataStore;
import com.brasatia.photos.util.ApiFactory;
import com.brasatia.photos.util.AppUtils;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Periodic job that pages the images newer than the highest stored id from the photos API into
 * the database, five at a time, until the server has none left.
 */
public class UpdateJob extends Job {
    public static final String TAG = "image_update";

    /** Every 12 hours when a network is up; a schedule already made is replaced. */
    public static void schedule() {
        new JobRequest.Builder(TAG)
                .setPeriodic(TimeUnit.HOURS.toMillis(12))
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        Context context = getContext();
        AppUtils.context = context;
        try {
            PhotosApi api = ApiFactory.create();
            int start = DataStore.maxImageId(context);
            while (true) {
                ResponseBean bean = api.getImages(5, Integer.toString(start), "UPDATE").execute();
                if (bean == null || bean.data == null) {
                    break;
                }
                List<LinkModel> links = AppUtils.parseLinks(bean.data);
                DataStore.saveImages(links, context);
                int next = DataStore.maxImageId(context);
                if (links.isEmpty() || next <= start) {
                    break;
                }
                start = next;
            }
            DataStore.finishImport(context);
            return Result.SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            return Result.RESCHEDULE;
        }
    }
}
