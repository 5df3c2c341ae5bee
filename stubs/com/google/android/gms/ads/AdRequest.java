// Stand-in for the ad library's AdRequest, which no registry here serves. An ad service is not
// rebuilt: this only holds the members the app calls and carries no targeting.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * build here always returns an empty request. The library's Builder carries settings added
         * before build.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
