/*
 * Sends a BaseRequest over HttpURLConnection and returns the response body as a string. dispatch
 * picks the path from the request's method. POST with flag 1, which request uses, sends the
 * URL-encoded "data=" body from toBundle. Flag 0 or "POST_ANTI" instead writes each buildParams
 * entry as a multipart form field. Failures do not throw out of post; they come back as text
 * beginning with "Exception:". buildQuery is a separate helper that joins a map into a query
 * string with an optional MD5 sign.
 */
package com.alrerix.uc.net;

import android.os.Bundle;

import com.alrerix.uc.core.HashUtils;
import com.alrerix.uc.core.SdkLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpSender {
    /**
     * Multipart framing pieces: each part opens with "--" plus the boundary, lines end in CRLF,
     * and the body closes with "--", the boundary and "--".
     */
    private static String boundaryPrefix = "--";
    private static String lineEnd = "\r\n";
    private static String boundary = "******";

    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int timeoutMs = 30000;

    /**
     * Only HTTP 200 has its body read, decoded as UTF-8. Any other code returns a text with the
     * code and reason, and an exception returns its message; both start with "Exception:". Streams
     * are closed quietly in every case.
     */
    private static String readResponse(HttpURLConnection urlConnection) {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = urlConnection.getInputStream();
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int temp = 0;
                // read returns -1 at end of stream, which ends the loop.
                while ((temp = is.read(buffer)) > 0) {
                    baos.write(buffer, 0, temp);
                }
                return new String(baos.toByteArray(), "utf-8");
            } else {
                return "Exception:\n" + "响应码：" + responseCode + "\n返回信息：" + urlConnection.getResponseMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "Exception:" + e.getLocalizedMessage();
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(baos);
        }

    }

    /**
     * Pairs are joined with "&" in the map's own iteration order, each value URL-encoded as UTF-8.
     * With isSign, the raw values are concatenated in sorted key order and MD5-hashed with no
     * extra key, so {b=2,a=1} signs "12", and "sign=" is appended last. An empty map yields just
     * "sign=..." with no leading "&".
     */
    public static String buildQuery(Map<String, String> params, boolean isSign) throws Exception {
        StringBuilder query = new StringBuilder();
        String paramsTemp = "";
        Set<String> paramsSet = params.keySet();
        int index = 0;
        for (String key : paramsSet) {
            if (index > 0) {
                query.append("&");
            }
            paramsTemp = String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8"));
            query.append(paramsTemp);
            index++;
        }
        String sign = "";
        if (isSign) {
            List<String> paramsKey = new ArrayList<String>(paramsSet);
            Collections.sort(paramsKey);
            for (String key : paramsKey) {
                sign += params.get(key);
            }
            sign = HashUtils.md5HexOfString(sign);
            if (index > 0) {
                query.append("&");
            }
            paramsTemp = String.format("sign=%s", sign);
            query.append(paramsTemp);

        }
        return query.toString();
    }

    private static String get(BaseRequest request, int method) {
        return null;
    }


    private static String post(BaseRequest request, int typeFlag) {
        String requestUrl = request.getUrl();
        Bundle bundle = request.toBundle();
        String requestParams = bundle.getString("data");
        String rawString = bundle.getString("rawRequest");
        HttpURLConnection urlConnection = null;
        DataOutputStream os = null;
        String resultStr = "";
        OutputStream outputStream = null;
        try {
            // The request URL passes through HostSetting.resolve before the connection is opened.
            URL url = new URL(HostSetting.resolve(requestUrl));

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(timeoutMs);
            urlConnection.setReadTimeout(timeoutMs);
            urlConnection.setRequestMethod("POST");
            // Flag 0 sends multipart form data built directly from buildParams rather than from
            // the signed map; any other flag sends the prebuilt "data=..." string from toBundle.
            if (typeFlag == 0) {
                urlConnection.setRequestProperty("Connection", "Keep-alive");
                urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

                outputStream = urlConnection.getOutputStream();
                os = new DataOutputStream(outputStream);

                StringBuilder sb = new StringBuilder();
                HashMap<String, String> params = request.buildParams();

                Set<String> set = params.keySet();
                for (String key : set) {

                    String value = params.get(key);

                    // Each part is a boundary line, a Content-Disposition line naming the key, a
                    // text/plain UTF-8 type line, a blank line, then the value.
                    sb.append(boundaryPrefix).append(boundary).append(lineEnd);
                    sb.append("Content-Disposition: form-data; name=\"");
                    sb.append(key).append("\"").append(lineEnd);
                    sb.append("Content-Type: text/plain; charset=");
                    sb.append("UTF-8").append(lineEnd);
                    sb.append(lineEnd);
                    sb.append(value).append(lineEnd);
                }
                sb.append(boundaryPrefix).append(boundary).append(boundaryPrefix).append(lineEnd);
                os.write(sb.toString().getBytes());

            } else {
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                outputStream = urlConnection.getOutputStream();
                os = new DataOutputStream(outputStream);
                os.write(requestParams.getBytes());
            }
            os.flush();
            // The response is read only after the body is flushed; getResponseCode inside
            // readResponse completes the exchange.
            resultStr = readResponse(urlConnection);
            SdkLog.debug(String.format("requestUrl : %s \nrawRequest : %s \nrequestParams : %s \nresponse : %s ", requestUrl, rawString, requestParams, resultStr));
        } catch (ProtocolException e) {
            e.printStackTrace();
            resultStr = "Exception:没有指定通信协议异常，" + e.getLocalizedMessage();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            resultStr = "Exception:URL 异常，" + e.getLocalizedMessage();
        } catch (IOException e) {
            e.printStackTrace();
            resultStr = "Exception:" + e.getLocalizedMessage();
        } catch (Exception e) {
            e.printStackTrace();
            resultStr = "Exception:" + e.getLocalizedMessage();
        } finally {
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(os);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return resultStr;
    }

    /**
     * Always passes flag 1, so a "POST" request goes out as a URL-encoded "data=" body.
     */
    public static String request(BaseRequest request) {
        return dispatch(request, 1);
    }

    /**
     * Methods other than "POST", "POST_ANTI" and "GET" fall through and return "".
     */
    public static String dispatch(BaseRequest request, int typeFlag) {
        String requestMethod = request.getMethod();
        String result = "";
        if ("POST".equals(requestMethod)) {
            result = post(request, typeFlag);
        } else if ("POST_ANTI".equals(requestMethod)) {
            result = post(request, 0);
        } else if ("GET".equals(requestMethod)) {
            result = get(request, typeFlag);
        }
        return result;
    }
}
