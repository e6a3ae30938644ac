// Stand-in for ConsentSDK (com.github.ayoubfletcher:ConsentSDK): no consent form, no one is in the EEA.
package com.ayoubfletcher.consentsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {

    public interface ConsentCallback {
        void onResult(boolean consented);
    }

    /** The consent form; nothing is ever shown, so dismiss() does nothing. */
    public static class ConsentDialog {
        public void dismiss() {
        }
    }

    public static class Builder {
        public static ConsentDialog dialog = new ConsentDialog();

        public Builder(Context context) {
        }

        public Builder addCustomLogTag(String customLogTag) {
            return this;
        }

        public Builder addPrivacyPolicy(String privacyUrl) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK();
        }
    }

    private ConsentSDK() {
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return false;
    }

    /** No form is shown: the callback is told "not consented" on the main looper. */
    public void checkConsent(final ConsentCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(false);
            }
        });
    }
}
