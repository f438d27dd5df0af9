// Stand-in for the Kuaishou ad SDK, which no registry serves. The "video" is a plain dialog,
// shown once; its Download button stands for a click on the ad.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class KsRewardVideoAd {
    private final long posId;
    private boolean enabled = true;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        return enabled;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        enabled = false;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Rewarded video")
                .setMessage(String.valueOf(posId))
                .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onAdClicked();
                    }
                })
                .setNegativeButton("Close", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                listener.onVideoPlayStart();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
                listener.onPageDismiss();
            }
        });
        dialog.show();
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardStepVerify(int rewardStep, int targetStep);

        void onRewardVerify();
    }
}
