/*
 * Builds the query strings for banner, single-ad, ad-wall, score-query and score-submit requests,
 * and turns the server's JSON replies into Ad, AdWall, Assets or a plain int score. Each builder
 * URL-encodes its string values and shares the private time-zone and device-string helpers. The
 * two score builders also copy the stored account id into the static AdConfig.accountId when that
 * field is empty, so a call can change global state. Every parser reads fields only when the
 * reply's "code" is 200. The score parsers throw AdException for any other code, while the ad
 * parsers return null or a bare AdWall.
 */
package com.ad.android.sdk.api2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ad.android.sdk.core.AdConfig;
import com.ad.android.sdk.core.AdException;
import com.ad.android.sdk.core.DeviceInfo;
import com.ad.android.sdk.db.PrefUtils;
import com.ad.android.sdk.model.Ad;
import com.ad.android.sdk.model.AdWall;
import com.ad.android.sdk.model.Assets;
import com.ad.android.sdk.core.util.HashUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Builds query strings for ad requests, parameters joined by '&' with no host or '?', and parses
 * their JSON replies. Checked exceptions leave through rethrow unchanged; the parse methods declare
 * the ones they throw.
 */
public final class AdApi {
	
	
	/**
	 * Appends the parameters in a fixed order, each ending in '&' except sdkversion, which comes
	 * last, so the result looks like "adpid=a1&appid=com.example.app&...&sdkversion=3.0.0". A new
	 * parameter needs its own trailing '&' and must go before sdkversion.
	 */
	public static String buildAdUrl(Context context, String adu, String gameId){
		 StringBuffer params = new StringBuffer();
		 try {
			// The two-argument URLEncoder.encode declares UnsupportedEncodingException, which is
			// why the body sits in a try block. A null adu or device value makes encode throw, and
			// that exception leaves through rethrow.
			params.append("adpid=").append(URLEncoder.encode(adu, "UTF-8")).append("&");
			params.append("appid=").append(URLEncoder.encode(context.getPackageName(), "UTF-8")).append("&");
			params.append("mac=").append(URLEncoder.encode(DeviceInfo.getMacAddress(context), "UTF-8")).append("&");
			params.append("imei=").append(URLEncoder.encode(DeviceInfo.getDeviceId(context), "UTF-8")).append("&");
			 
			// The source type is the constant 1 in every ad, wall and banner request.
			params.append("sourcetype=").append(1).append("&");
			// TextUtils.isEmpty is true for both null and "", so in either case the gameid pair is
			// left out entirely rather than sent empty.
			if(!TextUtils.isEmpty(gameId)) params.append("gameid=").append(URLEncoder.encode(gameId, "UTF-8")).append("&");
			// The network type, screen size and orientation are appended as returned, without
			// encoding.
			params.append("netmode=").append(DeviceInfo.getNetworkType(context)).append("&");
			params.append("swidth=").append(DeviceInfo.getScreenWidth(context)).append("&");//手机屏幕宽
			params.append("sheight=").append(DeviceInfo.getScreenHeight(context)).append("&");//手机屏幕高
			// userAgent() already returns an encoded string, so it must not be encoded a second
			// time here.
			params.append("useragent=").append(userAgent()).append("&");;//厂商信息 厂商型号操作系统
			params.append("imsi=").append(URLEncoder.encode(DeviceInfo.getSubscriberId(context), "UTF-8")).append("&");
			
			//当前地区的时间时区  string UTF-8 GMT+08:00
			params.append("gmo=").append(timeZoneParam()).append("&");
			
			params.append("orientation=").append(DeviceInfo.getOrientationAngle(context)).append("&");
			// Last parameter, so it has no trailing '&'.
			params.append("sdkversion=").append("3.0.0");//SDK版本
			return params.toString();
		} catch (Throwable e) {
			// rethrow throws the caught object itself, so a checked exception reaches the caller
			// with its original type; the leading throw only lets the compiler see that the method
			// ends here.
			throw rethrow(e);
		}
	}

	/**
	 * Sends the same parameters as buildAdUrl, plus page, which is placed just before sdkversion
	 * so that sdkversion stays last.
	 */
	public static String buildAdWallUrl(Context context, String wallAdu, String gameId,int page){
		StringBuffer params = new StringBuffer();
		try {
			
			params.append("adpid=").append(URLEncoder.encode(wallAdu, "UTF-8")).append("&");
			params.append("appid=").append(URLEncoder.encode(context.getPackageName(), "UTF-8")).append("&");
			params.append("mac=").append(URLEncoder.encode(DeviceInfo.getMacAddress(context), "UTF-8")).append("&");
			params.append("imei=").append(URLEncoder.encode(DeviceInfo.getDeviceId(context), "UTF-8")).append("&");
			 
			params.append("sourcetype=").append(1).append("&");
			if(!TextUtils.isEmpty(gameId)) params.append("gameid=").append(URLEncoder.encode(gameId, "UTF-8")).append("&");
			params.append("netmode=").append(DeviceInfo.getNetworkType(context)).append("&");
			params.append("swidth=").append(DeviceInfo.getScreenWidth(context)).append("&");//手机屏幕宽
			params.append("sheight=").append(DeviceInfo.getScreenHeight(context)).append("&");//手机屏幕高
			params.append("useragent=").append(userAgent()).append("&");//厂商信息 厂商型号操作系统
			params.append("imsi=").append(URLEncoder.encode(DeviceInfo.getSubscriberId(context), "UTF-8")).append("&");
			
			//当前地区的时间时区  string UTF-8 GMT+08:00
			params.append("gmo=").append(timeZoneParam()).append("&");
			
			params.append("orientation=").append(DeviceInfo.getOrientationAngle(context)).append("&");
			// The page number is passed through as given, with no range check.
			params.append("page=").append(page).append("&");
			params.append("sdkversion=").append("3.0.0");//SDK版本
			return params.toString();
		
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * Builds the same parameter set and order as buildAdUrl.
	 */
	public static String buildBannerUrl(Context context, String adu, String gameId){
		 StringBuffer params = new StringBuffer();
		 try {
			 params.append("adpid=").append(URLEncoder.encode(adu, "UTF-8")).append("&");
			 params.append("appid=").append(URLEncoder.encode(context.getPackageName(), "UTF-8")).append("&");
			 params.append("mac=").append(URLEncoder.encode(DeviceInfo.getMacAddress(context), "UTF-8")).append("&");
			 params.append("imei=").append(URLEncoder.encode(DeviceInfo.getDeviceId(context), "UTF-8")).append("&");
			 
			 params.append("sourcetype=").append(1).append("&");
			 if(!TextUtils.isEmpty(gameId)) params.append("gameid=").append(URLEncoder.encode(gameId, "UTF-8")).append("&");
			 params.append("netmode=").append(DeviceInfo.getNetworkType(context)).append("&");
			 params.append("swidth=").append(DeviceInfo.getScreenWidth(context)).append("&");//手机屏幕宽
			 params.append("sheight=").append(DeviceInfo.getScreenHeight(context)).append("&");//手机屏幕高
			 params.append("useragent=").append(userAgent()).append("&");//厂商信息 厂商型号操作系统
			 params.append("imsi=").append(URLEncoder.encode(DeviceInfo.getSubscriberId(context), "UTF-8")).append("&");
			 
			 //当前地区的时间时区  string UTF-8 GMT+08:00
			 params.append("gmo=").append(timeZoneParam()).append("&");
			 
			 params.append("orientation=").append(DeviceInfo.getOrientationAngle(context)).append("&");//手机方向
			 params.append("sdkversion=").append("3.0.0");//SDK版本
			 return params.toString();
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * Returns null unless the reply has code 200 and an object under "data". Missing string fields
	 * come back as "" and missing numbers as 0.
	 */
	public static Ad parseAd(String jsonData) throws JSONException {
		try {
			// If the top-level JSON value is not an object, this cast throws ClassCastException,
			// which goes out through rethrow.
			JSONObject object = (JSONObject) new JSONTokener(jsonData).nextValue();
			Ad ad = null;
			// optInt yields 0 when "code" is absent, so a reply without a code is treated as a
			// failure and the method returns null.
			if (200 == object.optInt("code")) {
				JSONObject dataObject =  object.optJSONObject("data");
				if (dataObject != null) {
					ad = new Ad();
	                ad.setIconUrl(dataObject.optString("imageurl"));
	                ad.setShowUrl(dataObject.optString("impressedurl"));
	                ad.setClickUrl(dataObject.optString("clickurl"));
	                // The reply's swidth and sheight give the ad's width and height, and each is 0
	                // when absent.
	                ad.setWidth(dataObject.optInt("swidth"));
	                ad.setHeight(dataObject.optInt("sheight"));
	                ad.setImapmonitorurl(dataObject.optString("imapmonitorurl"));
	                ad.setClickmonitorurl(dataObject.optString("clickmonitorurl"));
				}
			}
			return ad;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * Always returns an AdWall object, never null. If the code is not 200 or "data" is not an
	 * array, the list, unit, message and hasNext all keep their defaults (null, null, null,
	 * false).
	 */
	public static AdWall parseAdWall(String jsonData) throws JSONException {
		try {
			AdWall adWall = new AdWall();
			JSONObject object = (JSONObject) new JSONTokener(jsonData).nextValue();
			if (200 == object.optInt("code")) {
				JSONArray array = object.optJSONArray("data");
				List adList = new ArrayList();
				if (array != null) {
					JSONObject ob = null;
					for (int i = 0; i < array.length(); i++) {
						// optJSONObject returns null for entries that are not objects, and those
						// entries are skipped. An array of three items with one string among them
						// yields a list of two ads.
						ob = array.optJSONObject(i);
						if (ob != null) {
							Ad ad = new Ad();
							ad.setIconUrl(ob.optString("logo"));
							ad.setName(ob.optString("title"));
							ad.setPackageName(ob.optString("packagename"));
							ad.setPresent(ob.optString("actiondesc"));
							ad.setScore(ob.optInt("score"));
							ad.setShowUrl(ob.optString("impressedurl"));
							ad.setClickUrl(ob.optString("clickurl"));
							ad.setCpapostkey(ob.optString("cpapostkey"));
							ad.setDesdetail(ob.optString("desdetail"));
							ad.setDetailimgs(ob.optString("detailimgs"));
							ad.setSize(ob.optString("appsize"));
							adList.add(ad);
						}
					}
					// The list is set even when it is empty. Unit, message and the next-page flag
					// are read only on this path, where "data" is an array.
					adWall.setAdList(adList);
					adWall.setUnit(object.optString("unit"));
					adWall.setMsg(object.optString("msg"));
					// Only the value 1 means another page exists; 0, a missing key or any other
					// number gives false.
					adWall.setHasNext(object.optInt("hasnext") == 1);
				}
			}
			return adWall;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * Builds adpid, mac, imei, an optional gameid, ts and sdkversion, with no signature.
	 */
	public static String buildScoreQueryUrl(int channel, String placeId,Context context) {
		 StringBuffer params = new StringBuffer();
		 try {
			 
			 params.append("adpid=").append(URLEncoder.encode(placeId, "UTF-8")).append("&");
			 params.append("mac=").append(URLEncoder.encode(DeviceInfo.getMacAddress(context))).append("&");
			 params.append("imei=").append(URLEncoder.encode(DeviceInfo.getDeviceId(context))).append("&");
			 // Fills the static account id from preferences the first time it is empty. When the
			 // stored value is also "", the field stays empty and the gameid pair is left out.
			 if(TextUtils.isEmpty(AdConfig.accountId)) AdConfig.accountId = PrefUtils.getAccountId(context);
			 if(!TextUtils.isEmpty(AdConfig.accountId)) params.append("gameid=").append(URLEncoder.encode(AdConfig.accountId, "UTF-8")).append("&");
			 // The timestamp is Unix time in whole seconds, so 1500 ms becomes 1.
			 params.append("ts=").append(System.currentTimeMillis() / 1000).append("&");
			 params.append("sdkversion=").append("3.0.0");//SDK版本
			 return params.toString();
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	
	/**
	 * Returns Assets only for code 200. Any other code raises AdException carrying the server's
	 * "msg", and that exception passes through the catch block and rethrow unchanged.
	 */
	public static Assets parseAssets(String jsonData) throws JSONException, AdException {
		try {
			Assets assets = new Assets();
			JSONObject obj =(JSONObject) new JSONTokener(jsonData).nextValue();
			if(obj != null) {
				if (200 == obj.optInt("code")) {
					assets.setScore(obj.optInt("score"));
					assets.setMsg(obj.optString("msg"));
				}else{
					throw new AdException(obj.optString("msg"));
				}
			}
			else throw new AdException("null");
			return assets;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * Like the score query, but it adds the score and ends with a sign parameter computed from
	 * placeId and the same timestamp sent as ts.
	 */
	public static String buildScoreSubmitUrl(int channel, int score, String placeId,Context context){
		StringBuffer params = new StringBuffer();
		try {
			params.append("adpid=").append(URLEncoder.encode(placeId, "UTF-8")).append("&");
			params.append("score=").append(score).append("&");
			params.append("mac=").append(URLEncoder.encode(DeviceInfo.getMacAddress(context), "UTF-8")).append("&");
			params.append("imei=").append(URLEncoder.encode(DeviceInfo.getDeviceId(context), "UTF-8")).append("&");
			if(TextUtils.isEmpty(AdConfig.accountId)) AdConfig.accountId = PrefUtils.getAccountId(context);
			if(!TextUtils.isEmpty(AdConfig.accountId)) params.append("gameid=").append(URLEncoder.encode(AdConfig.accountId, "UTF-8")).append("&");
			// The time is read once so that the ts parameter and the signature use the identical
			// value; two separate reads could differ by a second.
			long timeStamp = System.currentTimeMillis() / 1000;
			params.append("ts=").append(timeStamp).append("&");
			// Here sdkversion takes a trailing '&' because sign follows it as the last parameter.
			params.append("sdkversion=").append("3.0.0").append("&");//SDK版本
			params.append("sign=").append(sign(placeId, timeStamp));
			return params.toString();
		} catch (Throwable e) {
			throw rethrow(e);
		}
		
	}
	
	/**
	 * A code-200 reply without a "score" key returns 0. Any other code throws AdException with the
	 * reply's message.
	 */
	public static int parseScore(String jsonData) throws JSONException, AdException {
		try {
			int score = 0;
			JSONObject obj =(JSONObject) new JSONTokener(jsonData).nextValue();
			if(obj != null) {
				if (200 == obj.optInt("code")) {
					score = obj.optInt("score");
				}else{
					throw new AdException(obj.optString("msg"));
				}
			}
			else throw new AdException("null");
			return score;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * Hashes the concatenation of the timestamp, placeId and a fixed salt, with no separators. For
	 * timestamp 1000 and placeId "p1", the hashed text is "1000p1" followed by the salt, so the
	 * order of the parts matters.
	 */
	private static String sign(String placeId, long timestamp){
		StringBuilder builder = new StringBuilder();
		builder.append(timestamp).append(placeId).append("YOUR_SIGN_SALT");
		return HashUtils.hash(builder.toString());
	}
	
	
	/**
	 * Returns the default zone's short standard-time name, URL-encoded. On failure it falls back
	 * to "GMT+08:00" encoded as "GMT%2B08%3A00", and if that also fails it returns the bare "GMT".
	 */
	private static String timeZoneParam(){
		try {
			return URLEncoder.encode(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT), "UTF-8");
		} catch (Exception e) {
			try {
				return URLEncoder.encode("GMT+08:00", "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		return "GMT";
	}
	
	/**
	 * Joins brand, model, the word android and the release number with '/'. Each '/' is encoded,
	 * so "B/M/android/R" becomes "B%2FM%2Fandroid%2FR". On failure it returns a fixed device
	 * string, encoded if possible.
	 */
	private static String userAgent(){
		try {
			return URLEncoder.encode(new StringBuilder().append(Build.BRAND).append("/").append(Build.MODEL).append("/").append("android/").append(Build.VERSION.RELEASE).toString(), "UTF-8");
		} catch (Exception e) {
			try {
				return URLEncoder.encode("samsung/GT-I9500/android/4.4.2", "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		return "samsung/GT-I9500/android/4.4.2";
	}
	
	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// At each call site T is inferred as RuntimeException, so no checked exception needs to be
		// declared. The cast is erased at run time and the original throwable is thrown as it is.
		throw (T) thrown;
	}
	
}
