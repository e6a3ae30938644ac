package com.fenvato.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FireBaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";

    /**
     * This method will be called whenever firebase token is not available or is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Reads the new token; this class does not keep or forward it.
        FirebaseInstanceId.getInstance().getToken();
    }
}
