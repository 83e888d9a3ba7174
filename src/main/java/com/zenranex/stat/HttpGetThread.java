/*
 * Performs one HTTP GET on its own thread and hands the response body to a listener, or "" on a
 * non-200 status or any exception. The constructor only stores the base URL, parameter map and
 * listener. run builds the query string, sends the request, reads the body and then calls the
 * listener on this worker thread.
 */
package com.zenranex.stat;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * 用GET方法请求HTTP
 *
 */
class HttpGetThread extends Thread
{
    private final String url;
    /**
     * Raw map whose keys and values are cast to String in run; a non-String entry throws
     * ClassCastException, which run reports as "".
     */
    private final Map params;
    private final HttpTask.HttpListener listener;

    HttpGetThread(String url, Map params, HttpTask.HttpListener listener)
    {
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    public void run()
    {
        try
        {
            StringBuilder builder = new StringBuilder(url);
            // Each pair is appended with a trailing "&". The final delete removes the last
            // character, which is that "&" when params is non-empty, or the "?" itself when params
            // is empty. For example, {a=1, b=x y} gives url?a=1&b=x+y.
            builder.append("?");
            Iterator it = params.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry en = (Map.Entry)it.next();
                String key = (String)en.getKey();
                String val = (String)en.getValue();
                val = HttpTask.getURLEncode(val);
                builder.append(key).append("=").append(val).append("&");
            }
            builder.delete(builder.length()-1, builder.length());
            Log.d("STAT", builder.toString());
            URL requestURL = new URL(builder.toString());
            HttpURLConnection urlConnection = (HttpURLConnection)requestURL.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(15000);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/text; charset=utf-8");

            // Only a 200 status reads the body; every other status disconnects and reports "".
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                InputStream inputStream = urlConnection.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                int len;
                byte[] arr = new byte[1024];
                while ((len = inputStream.read(arr)) != -1)
                {
                    bos.write(arr, 0, len);
                }

                byte[] data = bos.toByteArray();
                bos.close();
                inputStream.close();
                urlConnection.disconnect();

                // new String(data) decodes with the platform default charset.
                listener.onResponse(new String(data));
            }
            else
            {
                urlConnection.disconnect();
                listener.onResponse("");
            }
        }
        catch (Exception e)
        {
            listener.onResponse("");
            e.printStackTrace();
        }
    }

}
