package com.nortavex.csty.JiLiVideo;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.nortavex.csty.Constants;
import com.nortavex.csty.MainActivity;
import com.nortavex.csty.VideoLoading;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Loads and shows one Kuaishou rewarded video through static state. Index 0 identifies this
 * network in VideoLoading callbacks.
 */
public class KSJiLiActivty {
    private static final String TAG = "KSRewardVideo";
    private static int screenOrientation; //视频横竖屏设置
    private boolean mIsShowPortrait = true;//是否竖屏展示
    private static KsRewardVideoAd mRewardVideoAd;
    public static boolean bLoadFinish;



    public static Activity mActivity;
    public static KsNativeAd ad;
    static String codeId ="";

    public static void onCreate(Activity activity){
        mActivity = activity;
        Constants.GameLog(TAG+"mRewardVideoAd 初始化");

    }

    public static void loadJiLiAd(String codeId) {
        KSJiLiActivty.codeId = codeId;
        // The old ad and flag are cleared first, so playJili refuses to play until this request
        // succeeds.
        bLoadFinish =false;
        mRewardVideoAd = null;
        // Long.valueOf throws NumberFormatException if codeId is not numeric.
        KsScene.Builder rewardBuilder = new KsScene.Builder(Long.valueOf(codeId))
                .screenOrientation(screenOrientation);
        // 回传服务端验证的扩展字段
                               Map<String, String> extraData = new HashMap<>();
                                // Sends thirdUserId as gameId|630400020|codeId for the server-side
                                // reward check.
                                extraData.put("thirdUserId", Constants.USER_GAME_ID+"|630400020|"+codeId);
                                rewardBuilder.rewardCallbackExtraData(extraData);
        KsAdSDK.getLoadManager().loadRewardVideoAd(rewardBuilder.build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code,String msg) {
                //上报加载失败，3秒后通知加载失败
                MainActivity.ReqGangGaoStatus("KS","630400020",codeId,2);
                bLoadFinish =false;
                Timer nTimer = new Timer();
                nTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        VideoLoading.loadFailure(0);
                        nTimer.cancel();
                    }
                }, 3000);

            }

            @Override
            public void onRequestResult(int adNumber) {
                Constants.GameLog("激励视频广告请求结果返回" + adNumber);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                // A null or empty list leaves bLoadFinish false, and no status is reported.
                if (adList != null && adList.size() > 0) {
                    // Only the first returned ad is kept.
                    mRewardVideoAd = adList.get(0);
                    bLoadFinish =true;
                    MainActivity.ReqGangGaoStatus("KS","630400020",codeId,1);
                    VideoLoading.VideoloadSuccess(0);
                }
            }
        });

    }

    private static boolean showRewardVideoAd() {
        // When no usable ad exists, the flag is cleared, failure is reported 3000 ms later and false
        // is returned, so the ad is not shown. No listener is attached in that case.
        if (mRewardVideoAd == null || !mRewardVideoAd.isAdEnable()) {
            bLoadFinish =false;
            Timer nTimer = new Timer();
            nTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //3秒后通知加载失败
                    VideoLoading.loadFailure(0);
                    nTimer.cancel();
                }
            }, 3000);
            return false;
        }

        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Constants.GameLog("快手激励视频广告点击");
                MainActivity.setUserClickDownload();
                MainActivity.onVideoActionCallback(3,"630400020",codeId,"KS");
            }

            @Override
            public void onPageDismiss() {
                Constants.GameLog("快手视频广告关闭");
                // Reports the end of play to VideoLoading with index 0 when the ad page closes.
                VideoLoading.playFinish(0);

            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                Constants.GameLog("激励视频广告播放出错");
            }

            @Override
            public void onVideoPlayEnd() {
                Constants.GameLog("激励视频广告播放完成");
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                Constants.GameLog("激励视频广告跳过播放完成");
            }

            @Override
            public void onVideoPlayStart() {
                Constants.GameLog("激励视频广告播放开始");
            }

            @Override
            public void onRewardStepVerify(int rewardStep, int targetStep) {
            }

            @Override
            public void onRewardVerify() {
                Constants.GameLog("激励视频广告获取激励");
            }
        });
        return true;
    }

    //播放激励视频
    public static void playJili() {
        // Plays only after a successful load. The flag is cleared afterwards on every path, so one
        // load allows one show.
        if (bLoadFinish) {

            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            // Attaches the interaction listener before the ad is shown; an expired ad is not shown.
            if (showRewardVideoAd()) {

                mRewardVideoAd.showRewardVideoAd(mActivity, playConfig);
                MainActivity.onVideoActionCallback(1,"630400020",codeId,"KS");
            }
        }
        bLoadFinish =false;
    }

    public static boolean Verification(){
        return bLoadFinish;
    }

}
