package com.brasatia.photos.svc;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

/**
 * Makes the jobs of the older version by their tags.
 */
public class AppJobCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        return UpdateJob.TAG.equals(tag) ? new UpdateJob() : null;
    }
}
