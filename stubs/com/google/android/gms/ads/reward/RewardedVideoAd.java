package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google Play services' rewarded video, which no registry here serves: it loads at
 * once, and a shown video plays nothing but tells its listener, on the main thread's next turn, that
 * it opened, started, rewarded REWARD_AMOUNT and closed. A shown video is used up until the next
 * load.
 */
public class RewardedVideoAd {

    public static final int REWARD_AMOUNT = 3;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewarded(new RewardItem() {
                    public int getAmount() {
                        return REWARD_AMOUNT;
                    }
                });
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
