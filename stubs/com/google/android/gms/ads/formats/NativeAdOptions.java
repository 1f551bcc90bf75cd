package com.google.android.gms.ads.formats;

/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: only the
 * members the app calls. No ad network is reached: every load is answered on the main thread with
 * a plain placeholder ad, so the app's own callbacks and rendering paths run.
 */
public final class NativeAdOptions {
    public @interface AdChoicesPlacement {
    }

    public static final class Builder {
        public Builder setAdChoicesPlacement(@AdChoicesPlacement int placement) {
            return this;
        }

        public Builder setRequestMultipleImages(boolean multiple) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
