// Stand-in for Tag Manager: loads a container from the app's bundled default resource; nothing is fetched.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.Callable;

public class TagManager {
    private static TagManager instance;
    private final Context context;

    private TagManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager(context);
        }
        return instance;
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(final String containerId, final int defaultContainerResourceId) {
        return new PendingResult<ContainerHolder>(new Callable<ContainerHolder>() {
            @Override
            public ContainerHolder call() {
                // Always built from the bundled resource, while the library prefers a saved or
                // fetched container and falls back to the default one only when none comes.
                return new Holder(containerId, defaultContainerResourceId);
            }
        });
    }

    private final class Holder implements ContainerHolder {
        private final String containerId;
        private final int resourceId;
        private Container container;
        private Status status;
        private ContainerAvailableListener listener;

        Holder(String containerId, int resourceId) {
            this.containerId = containerId;
            this.resourceId = resourceId;
            load();
        }

        private void load() {
            try (InputStream in = context.getResources().openRawResource(resourceId)) {
                container = new Container(containerId, new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
                status = new Status(CommonStatusCodes.SUCCESS);
            } catch (Exception e) {
                status = new Status(CommonStatusCodes.INTERNAL_ERROR);
            }
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public Container getContainer() {
            return container;
        }

        @Override
        public void setContainerAvailableListener(ContainerAvailableListener listener) {
            this.listener = listener;
        }

        @Override
        public void refresh() {
            // Rereads the same resource, so the version never changes, while the library asks the
            // server for a newer container.
            load();
            if (listener != null && container != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onContainerAvailable(Holder.this, container.getVersion());
                    }
                });
            }
        }
    }
}
