package com.zalnetor.stubs;

/**
 * Stand-in for the interstitial-ad service, which cannot be had here. It shows no ad: it only
 * counts the requests that the app hands it.
 */
public final class InterstitialAd {

    private static int requests;

    public static void request() {
        requests++;
    }

    public static int requests() {
        return requests;
    }
}
