/*
 * Sends one HTTP POST or GET with form-encoded parameters through HttpURLConnection and stores the
 * outcome in two fields that getBody and getStatusCode read afterwards. Each call sets the status
 * to -1 first, then reads the whole response into a string and records the response code. On an
 * I/O failure it still tries to read the response code and returns false, leaving m_Body as it was
 * after the previous successful call. One instance holds one result at a time, so each call
 * replaces the last.
 */
package com.velreria.common;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
* 利用java网络访问实现http协议请求
*/
public class HttpWebRequest {
    /**
     * Written only on success, so after a failed call it still holds the body of an earlier call,
     * or null if none succeeded.
     */
    private String m_Body;
    private int m_StatusCode;

    public HttpWebRequest() {
    }

    /**
     * 获取返回的状态码
     */
    public int getStatusCode() {
        return m_StatusCode;
    }

    /**
     * 获取返回的信息体
     */
    public String getBody() {
        return m_Body;
    }

    /**
     * 通过post方式请求URL
     *
     * @param url    请求的URL连接
     * @param params 提交的数据，可为null
     * @return 返回请求是否成功
     */
    public boolean post(String url, HashMap params) {
        // Stays -1 when the URL is malformed or no connection is made, because no response code
        // can be read then.
        m_StatusCode = -1;

        HttpURLConnection urlConnection = null;
        try {
            URL postUrl = new URL(url);
            urlConnection = (HttpURLConnection) postUrl.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.connect();

            // With null or empty params no request body is written at all.
            if (params != null && params.size() > 0) {
                //通过流将数据传输到网络
                OutputStream stream = urlConnection.getOutputStream();
                DataOutputStream out = new DataOutputStream(stream);
                for (Iterator iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // Keys are used as given and only values are URL-encoded, so {"a":"x y"} gives
                    // "a=x+y&", with a trailing "&" after the last pair. Values must be Strings;
                    // the cast sits outside the IOException handler, so any other type escapes as
                    // ClassCastException.
                    String keyValue = entry.getKey() + "=" +
                            URLEncoder.encode((String) entry.getValue(), "UTF-8") + "&";
                    out.writeBytes(keyValue);
                }
                out.close();
                stream.close();
            }


            //取得返回值
            InputStream inputStream = urlConnection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            byte[] bytes = new byte[1024]; //新建byte数组装取返回值，长度为1024
            int numRead = 0; //返回值的长度从字节流中返回的长度值，初始化为0

            // read returns -1 at end of stream, which ends the loop; each chunk is at most 1024
            // bytes.
            while ((numRead = inputStream.read(bytes)) > 0) {
                buffer.write(bytes, 0, numRead);
            }

            // The bytes are decoded with the platform default charset.
            m_Body = buffer.toString();
            inputStream.close();

            // For error statuses such as 404 getInputStream throws, so control reaches the catch
            // block instead, where the code is read again.
            m_StatusCode = urlConnection.getResponseCode();
            urlConnection.disconnect();

            return true;

        } catch (IOException e) {
            e.printStackTrace();
            if (urlConnection != null) {
                try {
                    // Lets a caller tell "server answered with an error" (a real code) from "no
                    // response" (still -1), even though both return false.
                    m_StatusCode = urlConnection.getResponseCode();
                } catch (Exception e2) {

                }
                urlConnection.disconnect();
            }
        }
        return false;
    }

    /**
     * 通过Get的方式请求URL
     *
     * @param url    请求的URL连接
     * @param params 提交的URL参数
     * @return 返回请求是否成功
     */
    public boolean request(String url, HashMap params) {
        // Same reset as in post: -1 means no response code was obtained.
        m_StatusCode = -1;

        HttpURLConnection urlConnection = null;
        try {
            if (params != null && params.size() > 0) {
                //修改get请求的URL
                if (url.indexOf("?") > 0) {
                    url += "&";
                } else {
                    url += "?";
                }
                for (Iterator iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    url += entry.getKey() + "=" +
                            URLEncoder.encode((String) entry.getValue(), "UTF-8") + "&";
                }
            }

            URL requestUrl = new URL(url);
            urlConnection = (HttpURLConnection) requestUrl.openConnection();
            urlConnection.setDoInput(true);
            // No output is enabled here, because the parameters travel in the URL rather than in a
            // body.
            urlConnection.setRequestMethod("GET");
            urlConnection.setUseCaches(false);
            urlConnection.connect();


            //取得返回值
            InputStream inputStream = urlConnection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            byte[] bytes = new byte[1024]; //新建byte数组装取返回值，长度为1024
            int numRead = 0; //返回值的长度从字节流中返回的长度值，初始化为0

            while ((numRead = inputStream.read(bytes)) > 0) {
                buffer.write(bytes, 0, numRead);
            }

            m_Body = buffer.toString();
            inputStream.close();

            m_StatusCode = urlConnection.getResponseCode();
            urlConnection.disconnect();

            return true;

        } catch (Throwable e) {
            e.printStackTrace();
            if (urlConnection != null) {
                try {
                    m_StatusCode = urlConnection.getResponseCode();
                } catch (Exception e2) {

                }
                urlConnection.disconnect();
            }
        }
        return false;

    }

}
