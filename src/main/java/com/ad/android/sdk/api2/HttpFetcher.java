/*
 * Runs HTTP GET requests with Apache HttpClient. Each public method builds a fresh client with
 * createClient, runs the request, and reads the status code. openStream, fetchString and checkUrl
 * accept only 200; openStreamFrom also accepts 206 so a download can resume. Statuses that are not
 * accepted give null or false instead of an exception, while connection and IO errors are logged
 * and rethrown. The singleton's Context is used only to detect the network type for proxy
 * selection.
 */
package com.ad.android.sdk.api2;

import android.content.Context;
import android.net.Proxy;

import com.ad.android.sdk.core.util.Logger;
import com.ad.android.sdk.core.util.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求
 * 
 */
public class HttpFetcher {

    private static HttpFetcher instance = null;

    private Context context;

    private HttpFetcher(Context context) {
        this.context = context;
    }

    /**
     * The first Context passed in is kept for the life of the process.
     */
    public static HttpFetcher getInstance(Context context) {
        if (instance == null)
            instance = new HttpFetcher(context);

        return instance;
    }

    /**
     * 获取InputStream
     * 
     * @param urlString
     * @throws ConnectTimeoutException
     * @throws IOException
     */
    public InputStream openStream(String urlString) throws ConnectTimeoutException, IOException {
        InputStream content = null;
        try {
            HttpGet httpget = new HttpGet(urlString);
            // A new client and connection manager are built for each call, so connections are not
            // reused between requests.
            HttpResponse response = createClient().execute(httpget);
            int status = response.getStatusLine().getStatusCode();
            if (status == 200) {
                HttpEntity entity = response.getEntity();
                // The caller owns this stream and must read and close it; the result is null for
                // any status other than 200.
                content = entity.getContent();
            }
        } catch (ConnectTimeoutException e) {
            Logger.error(e.toString());
            throw e;
        } catch (IOException e) {
            Logger.error(e.toString());
            throw e;
        }
        return content;
    }

    // 从指定字节位置开始获取InputStream
    public InputStream openStreamFrom(String urlString, long pos) throws IOException {
        InputStream content = null;
        HttpGet httpget = new HttpGet(urlString);
        HttpClient client = createClient();
        // If pos is 0 or less, no Range header is sent and the whole body is requested. For
        // example, pos 1024 sends "bytes=1024-", asking for everything from that byte on.
        if (pos > 0) {
            httpget.addHeader("Range", "bytes=" + pos + "-");
        }

        HttpResponse response = client.execute(httpget);
        int status = response.getStatusLine().getStatusCode();
        // 206 carries only the requested tail. A 200 means the server ignored the range and sent
        // the body from byte 0.
        if (status == 200 || status == 206) {
            HttpEntity entity = response.getEntity();
            content = entity.getContent();
        }

        return content;
    }

    /**
     * 载入URL,并输出String
     * 
     * @param urlString
     * @throws IOException
     * @throws ConnectTimeoutException
     */
    public String fetchString(String urlString) throws ConnectTimeoutException, IOException {
        String content = null;
        try {
            Logger.debug(urlString);
            HttpGet httpget = new HttpGet(urlString);
            HttpResponse response = createClient().execute(httpget);
            int status = response.getStatusLine().getStatusCode();
            if (status == 200) {
                HttpEntity entity = response.getEntity();
                // Null when there is no Content-Type header; EntityUtils then uses its own default
                // charset.
                String charset = getCharset(entity);
                content = EntityUtils.toString(entity, charset);
            }
        } catch (ConnectTimeoutException e) {
            Logger.error(e.toString());
            throw e;
        } catch (IOException e) {
            Logger.error(e.toString());
            throw e;
        }
        return content;
    }

    /**
     * 获取URL状态
     * 
     * @param urlString
     * @throws ConnectTimeoutException
     * @throws IOException
     */
    public boolean checkUrl(String urlString) throws ConnectTimeoutException, IOException {
        try {
            HttpGet httpget = new HttpGet(urlString);
            HttpResponse response = createClient().execute(httpget);
            int status = response.getStatusLine().getStatusCode();
            // Only 200 counts as reachable; the body is never read.
            if (status == 200) {
                return true;
            }
            return false;
        } catch (ConnectTimeoutException e) {
            Logger.error(e.toString());
            throw e;
        } catch (IOException e) {
            Logger.error(e.toString());
            throw e;
        }
    }

    /**
     * Takes the charset parameter of the first Content-Type element, e.g. "text/html; charset=GBK"
     * gives "GBK", while "application/json" gives "UTF-8". It returns null when there is no
     * Content-Type header at all.
     */
    private String getCharset(HttpEntity entity) {
        Header contentType = entity.getContentType();
        if (contentType == null)
            return null;

        HeaderElement[] values = contentType.getElements();
        if (values.length > 0) {
            NameValuePair pair = values[0].getParameterByName("charset");
            if (pair != null && pair.getValue() != null) {
                return pair.getValue();
            }
        }

        return "UTF-8";
    }

    private HttpClient createClient() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(params, true);
        // Only the connect timeout (20 s) is set; the socket read timeout keeps the library
        // default.
        HttpConnectionParams.setConnectionTimeout(params, 20000);

        SchemeRegistry schreg = new SchemeRegistry();
        schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schreg);

        DefaultHttpClient conn = new DefaultHttpClient(cm, params);

        // 非wifi网络下使用系统默认代理
        String netType = NetworkUtils.getNetworkType(context);
        // NetworkUtils returns "wifi", "mobile" or "", so only a mobile connection reaches the
        // proxy lookup.
        if (!netType.equals("") && !netType.equals("wifi")) {
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            // Android reports a null default host when no proxy is configured; in that case the
            // client connects directly.
            if (proxyHost != null) {
                Logger.info(proxyHost + ":" + proxyPort);
                HttpHost hostProxy = new HttpHost(proxyHost, proxyPort);
                conn.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, hostProxy);
            }
        }
        return conn;
    }

}
