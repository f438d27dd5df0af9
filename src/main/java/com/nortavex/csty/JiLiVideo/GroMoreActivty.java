package com.nortavex.csty.JiLiVideo;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.nortavex.csty.Constants;
import com.nortavex.csty.MainActivity;
import com.nortavex.csty.VideoLoading;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds one GroMore rewarded ad in static fields, so every caller shares the same ad, pid and
 * ready flag. Index 2 identifies this network in every VideoLoading callback.
 */
public class GroMoreActivty {
    private static final String TAG = "GroMoreActivty :";
    static Activity  activity;
    //1.广告对象，每次加载时重新创建
    private static GMRewardAd mttRewardAd;
    //2.设置广告互动监听回调
    private  static GMRewardedAdListener mTTRewardedAdListener = new GMRewardedAdListener() {
        /**
         * 视频广告展示回调
         */
        @Override
        public void onRewardedAdShow() {
            Constants.GameLog(TAG+"onRewardedAdShow");
        }

        /**
         * 视频广告展示失败回调
         * adError:详细错误信息
         */
        @Override
        public void onRewardedAdShowFail(AdError adError) {
            int errCode = 0;
            String errMsg = "";
            if (adError !=null){
                errCode = adError.thirdSdkErrorCode;
                errMsg = adError.thirdSdkErrorMessage;
            }
            Constants.GameLog(TAG+"激励onRewardedAdShowFail！ errCode: " + errCode + ", errMsg: " + errMsg);
            Constants.GameLog(TAG+"onRewardedAdShowFail, errCode: " + errCode + ", errMsg: " + errMsg);
            // The failure is reported 3000 ms later on the Timer's own thread, not the UI thread.
            Timer nTimer = new Timer();
            nTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //3秒后通知加载失败
                    VideoLoading.loadFailure(2);
                    // Cancelling inside run() ends the Timer's non-daemon thread after its single
                    // task.
                    nTimer.cancel();
                }
            }, 3000);
        }

        /**
         * 视频广告的点击回调
         */
        @Override
        public void onRewardClick() {
            Constants.GameLog(TAG+"onRewardClick");
            Constants.GameLog(TAG+"激励onRewardClick！");
            MainActivity.setUserClickDownload();
            MainActivity.onVideoActionCallback(3,"5268213",mPid,"GM");
        }

        /**
         * 视频广告被关闭
         */
        @Override
        public void onRewardedAdClosed() {
            Constants.GameLog(TAG+"GM关闭视频");
            // Reports the end of play on close, whether or not onRewardVerify ran.
            VideoLoading.playFinish(2);
        }

        /**
         *当广告的'视频'播放完毕会回调
         */
        @Override
        public void onVideoComplete() {
            Constants.GameLog(TAG+"onVideoComplete");
            Constants.GameLog(TAG+"激励onVideoComplete！");
        }

        /**
         *当广告的'视频'播放出错时会回调
         */
        @Override
        public void onVideoError() {
            Constants.GameLog(TAG+"onVideoError");
            Constants.GameLog(TAG+"激励onVideoError！");

        }

        /**
         *奖励验证回调
         */
        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            //仅对gdt渠道打印transId
            Map<String, Object> map =  rewardItem.getCustomData();
            // getCustomData may return null, and only the gdt channel's transId is logged.
            if (map!=null){
                String channel = (String) map.get("adnName");
                switch (channel){
                    case "gdt":
                        Object gdtTransId = map.get("transId");
                        Constants.GameLog(TAG+"rewardItem gdt: " + gdtTransId);
                        break;
                    default:
                        break;
                }
            }
            Constants.GameLog(TAG+"onRewardVerify");
            Constants.GameLog(TAG+"onRewardVerify！");
        }

        @Override
        public void onSkippedVideo() {

        }

    };
    private static String codeId = "";
    private static String mPid = "";
    private static boolean loadSuccess;

    /**
     * Keeps only the first Activity it is given and ignores later calls. Every load and show after
     * that uses this first Activity, so it must be called before loadJiLiAd.
     */
    public static void onCreate(Activity activity){
        if (GroMoreActivty.activity ==null){
            GroMoreActivty.activity= activity;
        }
    }

    /**
     * Each call builds a new GMRewardAd and drops any ad loaded earlier. loadSuccess keeps its old
     * value until one of the load callbacks runs.
     */
    public static void loadJiLiAd(String codeId,String pid) {

        Constants.GameLog(TAG+"Gmpid"+mPid);
        GroMoreActivty.mPid = pid;
        GroMoreActivty.codeId =codeId;
        mttRewardAd = new GMRewardAd(activity,codeId);
        // Gives a user id of the form gameId|5268213|codeId, for example "u1|5268213|948" for game
        // id "u1" and code id "948".
        String  userId = Constants.USER_GAME_ID+"|5268213|"+GroMoreActivty.codeId;
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)//静音播放
                .setVolume(0.5f)//设置播放音量  0.5
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) //优量汇的个性化参数设置
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) //百度的个性化参数设置
                .setUserID(userId) //用户id
                .setUseSurfaceView(true) //设置播放器渲染时是否用SurfaceView实现
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//设置期望激励视频播放时屏幕方向
                .build();

        Constants.GameLog(TAG+"UserID = "+ userId);
        //3.发起广告请求，加载广告
        mttRewardAd.loadAd(adSlot,new GMRewardedAdLoadCallback(){
            /**
             *  广告加载失败的回调
             * @param adError  加载失败的错误信息
             */
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                Constants.GameLog("GM视频加载失败----11111"+"code = " + adError.code + "   message" + adError.message);
                loadSuccess =false;
                // Status 2 reports a failed load; onRewardVideoCached reports 1.
                MainActivity.ReqGangGaoStatus("GM","5268213",mPid,2);
                Timer nTimer = new Timer();
                nTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        //3秒后通知加载失败
                        VideoLoading.loadFailure(2);
                        nTimer.cancel();
                    }
                }, 3000);

            }

            /**
             *广告加载成功的回调，打印竞价与缓存信息
             */
            @Override
            public void onRewardVideoAdLoad() {
                //打印多阶+client的相关信息
                List<GMAdEcpmInfo> multiBiddingList = mttRewardAd.getMultiBiddingEcpm();
                if (multiBiddingList!=null&&!multiBiddingList.isEmpty()){
                    for (GMAdEcpmInfo ecpmInfo: multiBiddingList){
                        Constants.GameLog(TAG+"***多阶+client相关信息*** AdNetworkPlatformId" +ecpmInfo.getAdNetworkPlatformId()+ "  AdNetworkRitId:"+ecpmInfo.getAdNetworkRitId()+
                                "  ReqBiddingType:"+ecpmInfo.getReqBiddingType()+  "  PreEcpm:"+ecpmInfo.getPreEcpm()+ "  LevelTag:"+ecpmInfo.getLevelTag()+
                                "  ErrorMsg:"+ecpmInfo.getErrorMsg());
                    }
                }
                //打印实时填充/缓存池中价格最优的代码位信息
                GMAdEcpmInfo bestEcpm = mttRewardAd.getBestEcpm();
                if (bestEcpm!= null){
                    Constants.GameLog(TAG+"***实时填充/缓存池中价格最优的代码位信息*** AdNetworkPlatformId" +bestEcpm.getAdNetworkPlatformId()+ "  AdNetworkRitId:"+bestEcpm.getAdNetworkRitId()+
                            "  ReqBiddingType:"+bestEcpm.getReqBiddingType()+  "  PreEcpm:"+bestEcpm.getPreEcpm()+ "  LevelTag:"+bestEcpm.getLevelTag()+
                            "  ErrorMsg:"+bestEcpm.getErrorMsg());
                }
                //打印缓存池中全部的信息
                List<GMAdEcpmInfo> cacheList = mttRewardAd.getCacheList();
                if (cacheList!=null&& !cacheList.isEmpty()){
                    for (GMAdEcpmInfo ecpmInfo: cacheList){
                        Constants.GameLog(TAG+"***缓存池的全部信息*** AdNetworkPlatformId" +ecpmInfo.getAdNetworkPlatformId()+ "  AdNetworkRitId:"+ecpmInfo.getAdNetworkRitId()+
                                "  ReqBiddingType:"+ecpmInfo.getReqBiddingType()+  "  PreEcpm:"+ecpmInfo.getPreEcpm()+ "  LevelTag:"+ecpmInfo.getLevelTag()+
                                "  ErrorMsg:"+ecpmInfo.getErrorMsg());

                    }
                }

                Constants.GameLog(TAG+"load RewardVideo ad success !" + mttRewardAd.isReady());
                if (mttRewardAd != null) {
                    //打印广告平台加载信息
                    Constants.GameLog(TAG+"reward ad loadinfos: " + mttRewardAd.getAdLoadInfoList());
                }
            }

            /**
             *广告素材缓存成功回调
             */
            @Override
            public void onRewardVideoCached() {
                Constants.GameLog(TAG+"onRewardVideoCached...."+"缓存成功"+mttRewardAd.isReady());
                // Only this callback marks the ad playable. onRewardVideoAdLoad logs bidding data
                // but does not set the flag.
                loadSuccess=true;
                VideoLoading.VideoloadSuccess(2);
                Constants.GameLog(TAG+"激励视频素材缓存成功！");
                MainActivity.ReqGangGaoStatus("GM","5268213",mPid,1);

                Constants.GameLog(TAG+"---------->！ GM加载成功mPid"+mPid);
            }
        });

    }


    //播放激励视频
    public static void playJili() {
        Constants.GameLog(TAG+" GM0000000000000000000播放");
        // Shows only when the cache callback has fired, the ad object exists and the SDK reports
        // it ready. The flag is cleared on both paths, so one load allows at most one show.
        if (loadSuccess && mttRewardAd != null && mttRewardAd.isReady()) {
            loadSuccess = false;
        } else {

            Constants.GameLog(TAG+"loadSuccess=" + loadSuccess + ",mttRewardAd=" + mttRewardAd + ", mttRewardAd.isReady():" + (mttRewardAd != null && mttRewardAd.isReady()));
            Constants.GameLog(TAG+"请先加载广告");
            loadSuccess = false;
            return;
        }
            loadSuccess = false;
            //6.设置广告的互动监听回调
        mttRewardAd.setRewardAdListener(mTTRewardedAdListener);
            //7.展示广告
            mttRewardAd.showRewardAd(activity);
            // Action 1 marks a show; the click callback sends 3.
            MainActivity.onVideoActionCallback(1,"5268213",mPid,"GM");
            Constants.GameLog(TAG+"adNetworkPlatformId: "+mttRewardAd.getAdNetworkPlatformId()+"   adNetworkRitId："+mttRewardAd.getAdNetworkRitId() +"   preEcpm: "+mttRewardAd.getPreEcpm());

        }

    /**
     * Returns true only between a cached load and the next playJili call.
     */
    public static boolean Verification(){

        return loadSuccess;
    }


}
