/*
 * A process-wide singleton through which a host app configures and shows ads. The setters copy
 * each ID into a static AdConfig field and pass it to PrefUtils. showBannerAd and showInsertAd add
 * ad views to host containers, showAdWall opens AdWallActivity, and the score methods run on
 * background threads with their callbacks kept in two lists alongside a ScoreHandler.
 */
package com.ad.android.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.ad.android.sdk.core.AdConfig;
import com.ad.android.sdk.core.AdDialogView;
import com.ad.android.sdk.core.BannerAdView;
import com.ad.android.sdk.db.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告实例管理类
 *
 */
public class AdSdk {
    /**
     * The instance is created lazily under the class lock; only the context from the first call is
     * kept, and later calls ignore theirs.
     */
    public static synchronized AdSdk getInstace(final Context context) {
        if (instance == null) {
            instance = new AdSdk(context);
        }
        return instance;
    }

    private AdSdk(final Context context) {
        this.context = context;
    }

    ScoreHandler handler = new ScoreHandler(this);
    private BannerAdView bannerAdView;
    Context context;
    private static AdSdk instance;
    AdDialogView mInsertAdView;
    List<GetScoreCallback> mGetScoreList = new ArrayList<GetScoreCallback>();
    List<SubScoreCallback> mSubScoreList = new ArrayList<SubScoreCallback>();

    static final int GET_SCORE = 1;
    static final int GET_SCORE_EXCEPTION = 2;
    static final int SUB_SCORE = 3;
    static final int SUB_SCORE_EXCEPTION = 4;

    /**
     * 设置应用推荐广告Adid
     *
     * @param bannerAdu 应用推荐广告Adid
     */
    public void setBannerAdPid(final String bannerAdu) {
        AdConfig.adKey = bannerAdu;
        PrefUtils.setBannerAdu(context, bannerAdu);
    }

    /**
     * 设置积分墙AppId
     *
     * @param adWallPid 积分墙AppId
     */
    public void setAdWallAdPid(final String adWallPid) {
        AdConfig.appKey = adWallPid;
        PrefUtils.setAdWallAdu(context, adWallPid);
    }

    /**
     * 设置插页广告Adid
     *
     * @param insertAdPid 插页广告Adid
     */
    public void setInsertAdPid(final String insertAdPid) {
        AdConfig.insertAdPid = insertAdPid;
        // AdConfig.insertAdPid is set first because loadAd is called right away and starts loading
        // with the new ID.
        AdDialogView.loadAd(context);
        PrefUtils.setInsertAdu(context, insertAdPid);
    }

    /**
     * 设置应用推荐广告自定义Id
     *
     * @param account 自定义id
     */
    public void setAccount(final String account) {
        AdConfig.accountId = account;
        PrefUtils.setAccountId(context, account);
    }

    /**
     * Set in showInsertAd to whether the banner was visible when an insert ad was attached; the
     * banner is hidden only in that case.
     */
    boolean mBannerStatus;

    /**
     * 展示应用推荐广告。容器必须可见，且高度不小于30、宽度不小于100
     * （或为MATCH_PARENT / WRAP_CONTENT），否则不展示。
     *
     * @param container 应用推荐广告容器
     */
    public void showBannerAd(final ViewGroup container) {
        try {
            if (container == null || container.getVisibility() != View.VISIBLE) {
                return;
            }
            // A container with no layout params yields null here; the NullPointerException is
            // caught below and nothing is shown.
            LayoutParams layoutParams = container.getLayoutParams();
            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so they must be excluded
            // before the size test or they would fail it; a fixed height of 20 is rejected, 30
            // passes.
            if (layoutParams.height != LayoutParams.MATCH_PARENT
                    && layoutParams.height != LayoutParams.WRAP_CONTENT && layoutParams.height < 30) {
                return;
            }
            if (layoutParams.width != LayoutParams.MATCH_PARENT
                    && layoutParams.width != LayoutParams.WRAP_CONTENT && layoutParams.width < 100) {
                return;
            }
            // Each call adds a new BannerAdView; bannerAdView then refers only to the newest,
            // which is the one setBannerVisible and showInsertAd act on.
            bannerAdView = new BannerAdView(context);
            bannerAdView.setContainer(container);
            container.addView(bannerAdView);
            container.bringToFront();
            bannerAdView.bringToFront();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示插页广告
     *
     * @param context    上下文环境
     * @param adFullView 插页广告容器
     * @return boolean 插页广告是否就绪，false表示尚未就绪，此时开始获取广告数据
     */
    public synchronized boolean showInsertAd(final Context context, final ViewGroup adFullView) {
        // When the ad is ready, at most one insert view is attached at a time. True is returned
        // even if it was already showing or attaching failed; a failed attach is dropped, so a
        // later call can show the next ad.
        if (AdDialogView.isAdReady()) {
            try {
                if (mInsertAdView != null) {
                    return true;
                }
                mInsertAdView = new AdDialogView(context, new InsertAdCloseListener(this));
                LayoutParams params = adFullView.getLayoutParams();
                // The MATCH_PARENT values are written into the container's existing params object,
                // so the insert ad fills the space that layout gives it.
                params.height = LayoutParams.MATCH_PARENT;
                params.width = LayoutParams.MATCH_PARENT;
                adFullView.bringToFront();
                mInsertAdView.bringToFront();
                adFullView.addView(mInsertAdView);
                mBannerStatus = bannerAdView != null && bannerAdView.getVisibility() == View.VISIBLE;
                if (mBannerStatus) {
                    setBannerVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mInsertAdView = null;
            }
            return true;
        } else {
            // When the ad is not ready, a load is started and false is returned; the caller can
            // call again once isInsertAdPrepared reports true.
            AdDialogView.loadAd(context);
        }
        return false;
    }

    /**
     * 判断插页广告是否已就绪
     */
    public boolean isInsertAdPrepared() {
        return AdDialogView.isAdReady();
    }

    /**
     * 显示积分墙广告界面
     */
    public void showAdWall() {
        Intent intent = new Intent(context, AdWallActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the stored context may be an application
        // context, and starting an activity from a non-Activity context without it throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 设置应用推荐广告是否可见
     *
     * @param visible 是否可见
     */
    public void setBannerVisible(final boolean visible) {
        if (bannerAdView != null) {
            // GONE rather than INVISIBLE, so a hidden banner also gives up its layout space.
            bannerAdView.setAdVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 取消获取积分监听器
     *
     * @param getScoreCallback 获取积分回调监听
     */
    public void cancleGetScoreCallback(final GetScoreCallback getScoreCallback) {
        if (getScoreCallback != null && mGetScoreList.contains(getScoreCallback)) {
            mGetScoreList.remove(getScoreCallback);
        }
    }

    /**
     * 异步获取获取用户积分总值
     *
     * @param getScoreCallback 获取积分回调监听，当有结果时，会通过回调返回结果
     */
    public void getScore(final GetScoreCallback getScoreCallback) {
        // A callback is listed once however often getScore is called, but every call starts a new
        // thread, including a call with a null callback.
        if (getScoreCallback != null && !mGetScoreList.contains(getScoreCallback)) {
            mGetScoreList.add(getScoreCallback);
        }
        new GetScoreThread(this, getScoreCallback).start();
    }

    /**
     * 取消积分更改监听器
     *
     * @param subScoreCallback 积分更改回调监听
     */
    public void cancleSubScoreCallback(final SubScoreCallback subScoreCallback) {
        if (subScoreCallback != null && mSubScoreList.contains(subScoreCallback)) {
            mSubScoreList.remove(subScoreCallback);
        }
    }

    /**
     * 异步更改用户积分，并获取积分结果
     *
     * @param subScore         积分值，不大于0时不处理
     * @param subScoreCallback 积分更改回调监听，当有结果时，会通过回调返回结积分果值
     */
    public void subScore(final int subScore, final SubScoreCallback subScoreCallback) {
        // Amounts of zero or less are ignored entirely: no callback is listed and no thread is
        // started; subScore(0, cb) returns at once.
        if (subScore <= 0) {
            return;
        } else if (subScoreCallback != null && !(mSubScoreList.contains(subScoreCallback))) {
            mSubScoreList.add(subScoreCallback);
        }
        new SubScoreThread(this, subScore, subScoreCallback).start();
    }
}
