// Stand-in for Firebase Authentication (a sign-in service, not rebuilt here): the one instance the app asks for, with no user signed in.
package com.google.firebase.auth;

public final class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }
}
