// Stand-in for the Google Mobile Ads request; it carries nothing, as the stand-in ads fetch nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        /**
         * The id is dropped here, while the SDK's builder adds it to the request.
         */
        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
