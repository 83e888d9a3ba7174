/*
 * Entry point for asynchronous HTTP: doPost and doGet each start a new thread per call and return
 * immediately, with the result delivered later through HttpListener on that thread.
 */
package com.zenranex.stat;

import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP请求
 *
 */
public class HttpTask {

    /**
     * HTTP回调
     *
     */
    public interface HttpListener {
        public void onResponse(String data);
    }

    public static void doPost(String url, String postData, HttpListener listener){
        new HttpPostThread(url, postData, listener).start();
    }

    public static void doGet(String url, Map<String, String> urlData, HttpListener listener){
        new HttpGetThread(url, urlData, listener).start();
    }

    /**
     * Encodes in UTF-8 as form data, so a space becomes "+". On failure, including null content,
     * it returns "".
     */
    public static String getURLEncode(String content){
        String encoded = "";
        try {
            encoded = URLEncoder.encode(content, "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return encoded;
    }
}
