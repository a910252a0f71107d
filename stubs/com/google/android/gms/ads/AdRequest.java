/*
 * Stand-in for Google Mobile Ads' AdRequest, which no registry here serves; there is no ad
 * network, so a request carries nothing. Only the members that PhotoActivity calls.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * Ignores the id, which the library records.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
