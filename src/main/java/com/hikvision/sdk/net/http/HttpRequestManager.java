/*
 * Sends every SDK HTTP request through one shared AsyncHttpClient, or through a client the caller
 * passes. get, post and postCommand each run prepare first. For HTTPS URLs, prepare attaches a TLS
 * socket factory that is built once and reused. postCommand also encodes its command into a single
 * form field. parseResponse completes truncated Params replies before handing them to
 * SDKUtil.parseXML.
 */
package com.hikvision.sdk.net.http;

import android.content.Context;
import android.util.Base64;

import com.hikvision.sdk.consts.HttpConstants;
import com.hikvision.sdk.net.ssl.TlsSocketFactory;
import com.hikvision.sdk.utils.SDKUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.nio.charset.Charset;
import java.security.KeyStore;

/**
 * http请求管理类
 */
public class HttpRequestManager {
    private static volatile HttpRequestManager instance;

    /**
     * Default client for the overloads that take no AsyncHttpClient argument.
     */
    private final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Created lazily on the first HTTPS request, then shared by every client that goes through
     * prepare.
     */
    private TlsSocketFactory tlsSocketFactory;

    private HttpRequestManager() {
    }

    public static HttpRequestManager getInstance() {
        if (null == instance) {
            synchronized (HttpRequestManager.class) {
                if (null == instance) {
                    instance = new HttpRequestManager();
                }
            }
        }
        return instance;
    }

    public void get(String url, AsyncHttpResponseHandler handler) {
        get(url, handler, client);
    }

    public void get(String url, AsyncHttpResponseHandler handler, AsyncHttpClient httpClient) {
        prepare(httpClient, url).get(url, handler);
    }

    public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        post(url, params, handler, client);
    }

    public void post(String url, RequestParams params, AsyncHttpResponseHandler handler,
                     AsyncHttpClient httpClient) {
        prepare(httpClient, url).post(url, params, handler);
    }

    /**
     * 向MAG发送命令，命令以param表单字段发送
     */
    public void postCommand(Context context, String url, int commandFlag, String xml,
                            AsyncHttpResponseHandler handler) {
        postCommand(context, url, commandFlag, xml, handler, client);
    }

    public void postCommand(Context context, String url, int commandFlag, String xml,
                            AsyncHttpResponseHandler handler, AsyncHttpClient httpClient) {
        RequestParams params = new RequestParams();
        params.add("param", encrypt(commandFlag, xml));
        prepare(httpClient, url).post(context, url, params, handler);
    }

    /**
     * MAG命令编码：命令标识与XML以":"相连后做Base64编码
     */
    public String encrypt(int commandFlag, String xml) {
        // For flag 5 and xml <Q/>, the text 5:<Q/> is encoded as UTF-8, then as Base64 without
        // line breaks, so the value stays on one line.
        byte[] data = (commandFlag + ":" + xml).getBytes(Charset.forName("UTF-8"));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 解析以"&lt;Params&gt;"开头、不含结束标签的应答文本
     */
    public <T> T parseResponse(String text, Class<T> tClass) {
        // Appending the closing tag lets a reply such as <Params><bComplete>1</bComplete> parse as
        // a whole document.
        return SDKUtil.parseXML(text + "</Params>", tClass);
    }

    private AsyncHttpClient prepare(AsyncHttpClient httpClient, String url) {
        // Plain HTTP URLs leave the client unchanged.
        if (url.startsWith(HttpConstants.HTTPS)) {
            try {
                // The keystore is loaded empty, with no stream and no password, before the factory
                // is built from it.
                if (null == tlsSocketFactory) {
                    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    keyStore.load(null, null);
                    tlsSocketFactory = new TlsSocketFactory(keyStore);
                }
                // Set on every HTTPS call, so a client passed in also gets the factory.
                httpClient.setSSLSocketFactory(tlsSocketFactory);
            } catch (Exception e) {
                // Checked setup errors become unchecked, so get and post throw them to the caller;
                // LoginBusiness catches them and reports a failure.
                throw new IllegalStateException(e);
            }
        }
        return httpClient;
    }
}
