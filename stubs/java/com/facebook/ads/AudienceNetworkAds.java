/* Stand-in for the Facebook Audience Network SDK, which no registry here serves: there is no ad network, so every load fails. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static final String TAG = "AudienceNetworkAds";
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Always reports success in this stub, unlike the Audience Network SDK, whose init result
         * can report a failure.
         */
        public void initialize() {
            initialized = true;
            listener.onInitialized(new InitResult() {
                @Override
                public boolean isSuccess() {
                    return true;
                }

                @Override
                public String getMessage() {
                    return "Initialized";
                }
            });
        }
    }
}
