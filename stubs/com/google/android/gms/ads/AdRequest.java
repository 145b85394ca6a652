package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services' ad request, which no registry here serves: it carries
 * nothing, since the stand-in ads load at once.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
