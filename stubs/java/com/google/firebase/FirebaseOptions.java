// Stand-in for Firebase's com.google.firebase.FirebaseOptions: the sender and application ids an
// app is set up with.
package com.google.firebase;

public final class FirebaseOptions {
    final String gcmSenderId;
    final String applicationId;

    private FirebaseOptions(String gcmSenderId, String applicationId) {
        this.gcmSenderId = gcmSenderId;
        this.applicationId = applicationId;
    }

    public static final class Builder {
        private String gcmSenderId;
        private String applicationId;

        public Builder setGcmSenderId(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        /**
         * Unlike Firebase, which throws when the application id is unset, this build accepts none.
         */
        public FirebaseOptions build() {
            return new FirebaseOptions(gcmSenderId, applicationId);
        }
    }
}
