/*
 * Builder calls ignore their arguments; build() returns an options object holding nothing.
 */
package com.appadx.core;

import android.content.Context;

/** Stand-in for the ad/analytics SDK's options; there is no SDK here to configure. */
public class AppADXOptions {

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder withDevKey(String devKey) {
            return this;
        }

        public Builder attachFirebaseApp() {
            return this;
        }

        public Builder enableRetrieveDeviceId() {
            return this;
        }

        public Builder enablePolicyData() {
            return this;
        }

        public Builder withPolicyEncryptor(EncryptorType type) {
            return this;
        }

        public AppADXOptions build() {
            return new AppADXOptions();
        }
    }
}
