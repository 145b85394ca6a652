package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Play services' reward of a watched video, which no registry here serves.
 */
public interface RewardItem {

    int getAmount();
}
