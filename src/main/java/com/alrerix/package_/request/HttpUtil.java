/*
 * Sends a BaseRequest over HttpURLConnection and returns the reply body or an error as a string.
 * dispatch picks POST or GET from the request's getMethod. postRequest either writes multipart
 * form data built from the plain parameters or writes the bundle's URL-encoded "data=" body.
 * readResponse reads the reply only when the status is 200. Failures are never thrown: each
 * becomes a string starting with "Exception:", so callers must check for that prefix. buildQuery
 * is a separate helper that builds an optionally signed query string.
 */
package com.alrerix.package_.request;

import android.os.BaseBundle;

import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.Md5Util;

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

public class HttpUtil {

    /**
     * Line separator, boundary and prefix shared by the multipart header and body. The boundary in
     * the Content-Type header must match the one written between parts.
     */
    public static String newLine = "\r\n";
    public static String boundary = "******";
    public static String boundaryPrefix = "--";

    public static String excute(BaseRequest br) {
        return dispatch(br,1);
    }

    /**
     * "POST" passes the caller's mode on, while "POST_ANTI" always uses mode 0, which is
     * multipart. excute uses mode 1, which sends the encoded body.
     */
    public static String dispatch(BaseRequest br,int mode) {
        String method = br.getMethod();
        String response = "";
        if ("POST".equals(method)) {
            response = postRequest(br,mode);
        } else if ("POST_ANTI".equals(method)) {
            response = postRequest(br,0);
        }else if("GET".equals(method)){
            response = getRequest(br,mode);
        }
        return response;
    }

    public static String getRequest(BaseRequest br,int mode){

        return null;
    }

    // Mode 0 sends the plain parameters as multipart form data, any other mode sends the encoded bundle data.
    public static String postRequest(BaseRequest br,int mode) {
        String requestUrl = br.getRequestUrl();
        String response = "";
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        OutputStream output = null;
        // The bundle is built in both modes. Mode 0 still needs it for the log line.
        BaseBundle bundle = br.buildBundle();
        String requestParams = bundle.getString("data");
        String rawRequest = bundle.getString("rawRequest");
        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Connect and read timeouts are 30 seconds each, so a stalled server takes up to 30
            // seconds per phase before an IOException string is returned.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("POST");
            if (mode==0){
                connection.setRequestProperty("Connection", "Keep-alive");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                output = connection.getOutputStream();
                outputStream = new DataOutputStream(output);
                StringBuilder sb = new StringBuilder();
                // Multipart uses a fresh, unsigned buildParams map, so this body has no "sign"
                // field and no encoded password.
                HashMap<String,String> map = br.buildParams();
                // Each part is the "--******" line, a name header, a text/plain header, a blank
                // line, the value, then CRLF. Parts follow HashMap order.
                for (String key : map.keySet()) {
                    String value = map.get(key);
                    sb.append(boundaryPrefix).append(boundary).append(newLine).append
                            ("Content-Disposition: form-data; name=\"").append(key).append("\"").append(newLine).append("Content-Type: text/plain; charset=").append("UTF-8")
                            .append(newLine).append(newLine).append(value).append(newLine);
                }
                // The closing delimiter "--******--" ends the multipart body.
                sb.append(boundaryPrefix).append(boundary).append(boundaryPrefix).append(newLine);
                outputStream.write(sb.toString().getBytes());
            }else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                output = connection.getOutputStream();
                outputStream = new DataOutputStream(output);
                outputStream.write(requestParams.getBytes());
            }
            outputStream.flush();

            // The status code and body are read only after the body is flushed. The log line
            // includes the raw JSON and the encoded body.
            response = readResponse(connection);
            Logger.log(String.format("requestUrl : %s \nrawRequest : %s \nrequestParams : %s \nresponse : %s ",requestUrl, rawRequest,requestParams,response));
        } catch (ProtocolException e) {
            e.printStackTrace();
            response = "Exception:没有指定通信协议异常，"+e.getLocalizedMessage();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            response ="Exception:URL 异常，"+e.getLocalizedMessage();
        } catch (IOException e) {
            e.printStackTrace();
            response = "Exception:"+e.getLocalizedMessage();
        } catch (Exception e) {
            e.printStackTrace();
            response = "Exception:"+e.getLocalizedMessage();
        } finally {
            // 释放资源
            IoUtil.close(output);
            // Closes the raw stream and then its wrapper before disconnecting. Both may be null if
            // opening the connection failed.
            IoUtil.close(outputStream);
            if (connection != null)
                connection.disconnect();
        }

        return response;
    }

    /**
     * Starts with code 200, so if getResponseCode throws, the catch block alone sets the message.
     */
    public static String readResponse(HttpURLConnection connection) {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        String response = "";
        int code = 200;
        try {
            code = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, gives a message with the code
            // and the server's reason text instead of the body.
            if (code == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length;
                // Reads in 1 KB chunks until read returns -1. The whole body is buffered before
                // being decoded as UTF-8.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                byte[] bytes = outputStream.toByteArray();
                response = new String(bytes, "utf-8");
            } else {
                response = "Exception:\n"+"响应码："+code+"\n返回信息："+connection.getResponseMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = "Exception:"+e.getLocalizedMessage();
        } finally {
            IoUtil.close(inputStream);
            IoUtil.close(outputStream);
        }
        return response;
    }

    /**
     * Joins name=value pairs with '&', URL-encoding only the values. For example, {a:"x y"} gives
     * "a=x+y".
     */
    public static String buildQuery(Map<String, String> params, boolean signKey) throws UnsupportedEncodingException {

        StringBuilder sb = new StringBuilder();
        int index = 0;
        Set<String> keySet = params.keySet();
        for (String name : keySet) {
            if (index > 0) {
                sb.append("&");
            }
            sb.append(String.format("%s=%s", name, URLEncoder.encode(params.get(name), "utf-8")));
            index++;
        }
        // The sign is the MD5 of the raw, unencoded values in sorted key order, with no suffix.
        // For {b:"2", a:"x y"} it is md5("x y2"). It is always appended last.
        if (signKey) {
            ArrayList<String> list = new ArrayList<String>(keySet);
            Collections.sort(list);
            String s = "";
            for (String name : list) {
                s += params.get(name);
            }
            String sign = Md5Util.md5String(s);
            if (index > 0) {
                sb.append("&");
            }
            sb.append(String.format("sign=%s", sign));
        }
        return sb.toString();
    }


}
