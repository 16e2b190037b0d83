// Stand-in for the Google Mobile Ads request; it carries nothing, as the stand-in ads fetch nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        /** Adds a test device id. */
        public Builder b(String testDeviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
