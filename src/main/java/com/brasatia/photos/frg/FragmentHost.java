package com.brasatia.photos.frg;

/**
 * Callbacks that an activity offers the fragments and lists it hosts.
 */
public interface FragmentHost {
    interface MessageCallback {
        /** A message could not be shown: its error code and the message concerned. */
        void onMessageError(int code, String message);
    }
}
