/*
 * Fetches banner ads, ad walls and score data from a remote ad server, and sends stat and
 * activation pings. Each request method builds a query string with AdApi helpers and fetches it
 * through the shared HttpFetcher. A body of "fail" is treated as no result, and any other body is
 * parsed by AdApi. Ad requests first fill the static AdConfig.accountId from preferences when it
 * is empty. Ad methods turn every failure into null; queryScore returns null while reduceScore
 * throws AdException.
 */
package com.ad.android.sdk.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ad.android.sdk.core.AdConfig;
import com.ad.android.sdk.core.AdException;
import com.ad.android.sdk.db.PrefUtils;
import com.ad.android.sdk.model.Ad;
import com.ad.android.sdk.model.AdWall;
import com.ad.android.sdk.model.Assets;
import com.ad.android.sdk.core.util.Logger;

import java.io.IOException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class AdApi2 {

    /**
     * Process-wide singleton; it keeps the Context from the first getInstance call, and later
     * Context arguments are ignored.
     */
    private static AdApi2 instance;

    private Context context;

    private AdApi2(Context context) {
        this.context = context;
    }

    public static AdApi2 getInstance(Context context) {
        if (instance == null)
            instance = new AdApi2(context);

        return instance;
    }

    /**
     * 获得banner广告
     * 
     * @param key
     *            后台标识
     */
    public Ad requestAd(String key) {
        try {
            // Reads preferences only while the static id is empty, so the value is loaded once and
            // then shared by all later requests.
            if (TextUtils.isEmpty(AdConfig.accountId))
                AdConfig.accountId = PrefUtils.getAccountId(context);
            // The only difference from requestAdByKey is the builder: buildAdUrl here,
            // buildBannerUrl there.
            String url = "http://request.adhost.example/rad?" + AdApi.buildAdUrl(context, key, AdConfig.accountId);
            Logger.info(url);
            String res = HttpFetcher.getInstance(context).fetchString(url);
            // fetchString returns null for any non-200 status, so this call then throws
            // NullPointerException. The last catch turns that into null, so every failure path
            // ends in null.
            if (res.equalsIgnoreCase("fail")) {
                return null;
            }
            Logger.info(res);
            return AdApi.parseAd(res);
        } catch (ConnectTimeoutException e) {
            Logger.error(e.toString());
            return null;
        } catch (JSONException e) {
            Logger.error(e.toString());
            return null;
        } catch (IOException e) {
            Logger.error(e.toString());
            return null;
        } catch (Exception e) {
            Logger.error(e.toString());
            return null;
        }
    }

    /**
     * 获取服务器广告，banner和开屏广告用
     * 
     * @param key
     *            后台标识
     */
    public Ad requestAdByKey(String key) {
        try {
            if (TextUtils.isEmpty(AdConfig.accountId))
                AdConfig.accountId = PrefUtils.getAccountId(context);
            String url = "http://request.adhost.example/rad?" + AdApi.buildBannerUrl(context, key, AdConfig.accountId);
            Logger.info(url);
            String res = HttpFetcher.getInstance(context).fetchString(url);
            if (res.equalsIgnoreCase("fail")) {
                return null;
            }
            Logger.info(res);
            return AdApi.parseAd(res);
        } catch (ConnectTimeoutException e) {
            Logger.error(e.toString());
            return null;
        } catch (JSONException e) {
            Logger.error(e.toString());
            return null;
        } catch (IOException e) {
            Logger.error(e.toString());
            return null;
        } catch (Exception e) {
            Logger.error(e.toString());
            return null;
        }
    }

    /**
     * 获得墙广告, 详情页
     * 
     * @param wall
     * @param count
     */
    public AdWall requestDetail(String wall, int count) {
        try {
            if (TextUtils.isEmpty(AdConfig.accountId))
                AdConfig.accountId = PrefUtils.getAccountId(context);
            // count is passed straight to buildAdWallUrl together with the wall id and account id.
            String url = "http://request.adhost.example/rad?"
                    + AdApi.buildAdWallUrl(context, wall, AdConfig.accountId, count);
            Logger.info(url);
            String res = HttpFetcher.getInstance(context).fetchString(url);
            if (res.equalsIgnoreCase("fail")) {
                return null;
            }
            Logger.info(res);
            return AdApi.parseAdWall(res);
        } catch (ConnectTimeoutException e) {
            Logger.error(e.toString());
            return null;
        } catch (JSONException e) {
            Logger.error(e.toString());
            return null;
        } catch (IOException e) {
            Logger.error(e.toString());
            return null;
        } catch (Exception e) {
            Logger.error(e.toString());
            return null;
        }
    }

    /**
     * 查询积分
     * 
     * @param channel
     *            渠道
     * @param placeId
     *            积分墙Adid
     */
    public Assets queryScore(int channel, String placeId) throws AdException {
        // Stays null when a network or JSON error is caught, so null covers both a "fail" reply
        // and an error; runtime exceptions are not caught here.
        Assets result = null;
        try {
            String urlParams = AdApi.buildScoreQueryUrl(channel, placeId, context);

            String responseString = HttpFetcher.getInstance(context).fetchString("http://score.adhost.example/score/searchscore?" + urlParams);
            // The null check covers non-200 replies, which fetchString reports as null.
            if (responseString == null || responseString.equalsIgnoreCase("fail"))
                return null;
            Logger.debug("getAssets: " + responseString);
            result = AdApi.parseAssets(responseString);
        } catch (ConnectTimeoutException e) {
            Logger.error(e.toString());
        } catch (JSONException e) {
            Logger.error(e.toString());
        } catch (IOException e) {
            Logger.error(e.toString());
        }
        return result;
    }

    /**
     * Returns the score parsed from the reply; every failure ends in AdException, so callers never
     * receive a sentinel int.
     */
    public int reduceScore(int score, int channel, String placeId) throws AdException {
        try {
            String urlParams = AdApi.buildScoreSubmitUrl(channel, score, placeId, context);
            // Unlike the ad requests, these score calls do not load AdConfig.accountId first.
            String responseString = HttpFetcher.getInstance(context).fetchString("http://score.adhost.example/score/reducescore?" + urlParams);
            if (responseString == null || responseString.equalsIgnoreCase("fail"))
                throw new AdException("null");
            Logger.debug("subScore: " + responseString);
            return AdApi.parseScore(responseString);
        } catch (ConnectTimeoutException e) {
            Logger.error(e.toString());
        } catch (JSONException e) {
            Logger.error(e.toString());
        } catch (IOException e) {
            Logger.error(e.toString());
        }
        // Reached after a caught timeout, IO or JSON error, so logged failures still surface to
        // the caller.
        throw new AdException("null");
    }

    /**
     * 激活判断请求
     * 
     * @param cpapostkey
     */
    public boolean postCpa(String cpapostkey) {
        try {
            String url = "http://call.adhost.example/cpapost?" + "cpapostkey=" + cpapostkey + "";
            // True only when the server answers 200; any other status or any exception gives
            // false.
            if (HttpFetcher.getInstance(context).checkUrl(url)) {
                return true;
            }
        } catch (Exception e) {
            Logger.error(e.toString() + "");
        }
        return false;
    }

    /**
     * 展示或点击发送
     * 
     * @param urlString
     */
    public void postStat(String urlString) {
        // Null or empty stat URLs are skipped without a request.
        if (urlString == null || "".equals(urlString))
            return;
        try {
            // Issuing the GET is the point of this call; the returned stream is not read.
            HttpFetcher.getInstance(context).openStream(urlString);
        } catch (Exception e) {
            Logger.error(e.toString() + "");
        }
    }

}
