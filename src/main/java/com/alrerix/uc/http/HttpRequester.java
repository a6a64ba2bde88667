/*
 * Sends a BaseRequest over HttpURLConnection and returns either the response body or an error
 * text. dispatchRequest chooses the path from getMethod. post builds the parameters and writes
 * them as multipart form data when version is 0, or otherwise as a URL-encoded form sorted by key,
 * and readResponse then collects the reply. Failures are not thrown to the caller but come back as
 * strings starting with "Exception:", so callers must check that prefix to tell errors apart from
 * server replies.
 */
package com.alrerix.uc.http;

import android.util.Log;

import com.alrerix.uc.core.HashUtils;
import com.alrerix.uc.core.SdkLog;
import com.alrerix.uc.net.HostSetting;
import com.alrerix.uc.net.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpRequester {

    /**
     * Used for both the connect and the read timeout, 15 seconds each.
     */
    private static final int TIMEOUT_MS = 15000;

    private static String BOUNDARY_PREFIX = "--";
    private static String LINE_END = "\r\n";
    /**
     * Multipart boundary: each part opens with "--******" and the body closes with "--******--".
     */
    private static String BOUNDARY = "******";

   
    /**
     * Reads the whole body as UTF-8 only on HTTP 200; any other code yields a text holding the
     * code and message, so a 500 gives "Exception:\n响应码：500\n..." followed by the server message.
     * The finally block closes both streams whether or not reading succeeded.
     */
    private static String readResponse(HttpURLConnection connection) {
        InputStream inputS = null;
        ByteArrayOutputStream outputS = null;
        try {
            String result = "";
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputS = connection.getInputStream();
                outputS = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop.
                while ((length = inputS.read(buffer)) > 0) {
                    outputS.write(buffer, 0, length);
                }
                result = new String(outputS.toByteArray(), "utf-8");
            } else {
                result = "Exception:\n" +
                        "响应码：" + responseCode + "\n" +
                        "返回信息：" + connection.getResponseMessage();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "Exception:" + e.getLocalizedMessage();
        } finally {
            IoUtils.closeQuietly(inputS);
            IoUtils.closeQuietly(outputS);
        }
    }

    /**
     * Joins pairs as key=encoded-value in the map's own iteration order. When sign is true, only
     * the values are concatenated in sorted key order, hashed with MD5 and appended as sign=...;
     * for example {b=2, a=1} is signed over "12". post does not use this method.
     */
    public static String buildQueryString(Map<String, String> params, boolean sign) throws Exception {
        int index = 0;
        StringBuilder queryBuilder = new StringBuilder();
        Set<String> keys = params.keySet();

        for (String key : keys) {
            if (index > 0) {
                queryBuilder.append("&");
            }
            // A null value makes URLEncoder.encode throw, and that propagates out of this method.
            queryBuilder.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
            index++;
        }
        if (sign) {
            String signData = "";
            ArrayList<String> listKeys = new ArrayList<>(params.keySet());
            Collections.sort(listKeys);
            for (String key : listKeys) {
                String value = params.get(key);
                signData += value;
            }
            String signStr = HashUtils.md5HexOfString(signData);
            // index counts the pairs written, so an empty map produces just "sign=...", with no
            // leading ampersand.
            if (index > 0) {
                queryBuilder.append("&");
            }
            queryBuilder.append(String.format("sign=%s", signStr));
        }
        return queryBuilder.toString();
    }


    private static String get(BaseRequest request, int version) {
        return null;
    }

    /**
     * The URL-encoded body and the log use the first buildParams result. The multipart branch
     * calls buildParams again, so its time and sign can differ from the logged ones.
     */
    private static String post(BaseRequest request, int version) {
        String result = "";
        DataOutputStream ds = null;
        OutputStream os = null;
        HttpURLConnection conn = null;
        String url = request.getUrl();
        StringBuilder requestParams = new StringBuilder();
        HashMap<String, String> params = request.buildParams();

        // Sorting puts the URL-encoded body in alphabetical key order, for example act, aid,
        // android_id, appid.
        ArrayList<String> keyArrays = new ArrayList<>(params.keySet());
        Collections.sort(keyArrays);

        boolean first = true;
        for (String key : keyArrays) {
            String value = params.get(key);
            try {
                // If encoding fails the raw value is kept; UTF-8 support is required on the Java
                // platform, so this catch is not expected to run.
                value = URLEncoder.encode(value, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (first) {
                first = false;
                requestParams.append(String.format("%s=%s", key, value));
            } else {
                requestParams.append(String.format("&%s=%s", key, value));
            }
        }
        Log.i("xqx-test", "cps-requestParams: " + requestParams.toString());

        try {
            // HostSetting.resolve maps the request URL before the connection is opened.
            conn = (HttpURLConnection) new URL(HostSetting.resolve(url)).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            // Version 0 writes multipart parts; every other value sends the URL-encoded string
            // built above.
            if (version == 0) {
                conn.setRequestProperty("Connection", "Keep-alive");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

                os = conn.getOutputStream();
                ds = new DataOutputStream(os);
                StringBuilder request_params = new StringBuilder();
                HashMap<String, String> request_params1 = request.buildParams();

                for (String key : request_params1.keySet()) {
                    String value = request_params1.get(key);
                    request_params.append(BOUNDARY_PREFIX).append(BOUNDARY).append(LINE_END);
                    request_params.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(LINE_END);
                    request_params.append("Content-Type: text/plain; charset=").append("UTF-8").append(LINE_END);
                    request_params.append(LINE_END);
                    // Part values are written without URL encoding, and getBytes uses the platform
                    // default charset.
                    request_params.append(value).append(LINE_END);
                }
                ds.write(request_params.append(BOUNDARY_PREFIX).append(BOUNDARY).append(BOUNDARY_PREFIX).append(LINE_END).toString().getBytes());
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                os = conn.getOutputStream();
                ds = new DataOutputStream(os);
                ds.write(requestParams.toString().getBytes());

            }
            // Flush before readResponse, because getResponseCode is what sends the request and
            // waits for the reply.
            ds.flush();
            result = readResponse(conn);
            SdkLog.debug("requestUrl : " + url + "\nrequestParams : " + requestParams + "\nresponse : " + result);
        } catch (ProtocolException e) {
            e.printStackTrace();
            result = "Exception:没有指定通信协议异常，" + e.getLocalizedMessage();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            result = "Exception:URL 异常，" + e.getLocalizedMessage();
        } catch (IOException e) {
            e.printStackTrace();
            result = "Exception:" + e.getLocalizedMessage();
        } catch (Exception e) {
            e.printStackTrace();
            result = "Exception:" + e.getLocalizedMessage();
        } finally {
            // Streams are closed and the connection is disconnected on success and on every caught
            // failure.
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(ds);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }


    public static String sendRequest(BaseRequest request) {
        return dispatchRequest(request, 1);
    }

    /**
     * Any method other than POST, POST_ANTI or GET returns an empty string, and POST_ANTI ignores
     * the version argument.
     */
    public static String dispatchRequest(BaseRequest request, int version) {
        String method = request.getMethod();
        if ("POST".equals(method)) {
            return post(request, version);
        } else if ("POST_ANTI".equals(method)) {
            // always sent as multipart form data
            return post(request, 0);
        } else if ("GET".equals(method)) {
            return get(request, version);
        }
        return "";
    }

}
