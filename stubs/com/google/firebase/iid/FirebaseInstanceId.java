// Stand-in for Firebase Instance ID: FirebaseInstanceId, this install's id/token; made on this device, registered nowhere.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String id = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the id itself; the real token is a distinct string.
     */
    public String getToken() {
        return id;
    }
}
