/*
 * Sends one form-encoded POST of a ready-made body string on its own thread using Apache
 * HttpClient, and passes the response text to a listener. A 200 response is read line by line. Any
 * other status yields "", and any exception is printed and also yields "".
 */
package com.zenranex.stat;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 用POST方法请求HTTP
 *
 */
class HttpPostThread extends Thread
{

    private final HttpTask.HttpListener listener;
    private final String url;
    private final String body;

    HttpPostThread(String url, String body, HttpTask.HttpListener listener)
    {
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    public void run()
    {

        StringBuffer sb = new StringBuffer();
        try {
            DefaultHttpClient client = new DefaultHttpClient();

            HttpParams httpParams = client.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 15000);  //连接超时15s
            // Allows 15 s to connect but only 3 s of socket inactivity while waiting for or
            // reading data.
            HttpConnectionParams.setSoTimeout(httpParams, 3000);

            HttpPost post = new HttpPost(url);
            post.setHeader("Content-Type", "application/x-www-form-urlencoded");
            // The body is sent as UTF-8 bytes exactly as given, so callers must already have
            // form-encoded it.
            HttpEntity entity = new ByteArrayEntity(body.getBytes("UTF-8"));
            post.setEntity(entity);
            HttpResponse response = client.execute(post);

            BufferedReader reader=null;

            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){   //200
                entity = response.getEntity();
                reader = new BufferedReader(new InputStreamReader(entity.getContent()));
                String strResult =null;
                // readLine drops line endings, so every line gets "\r\n" appended, including the
                // last; a one-line body "ok" arrives as "ok\r\n".
                while ((strResult = reader.readLine()) != null) {
                    sb.append(strResult);
                    sb.append("\r\n");
                }
            }
            client.getConnectionManager().shutdown();
            if (reader != null) reader.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse("");
            return;
        }
        // Called outside the try, so the listener gets the text only when nothing threw, and it
        // runs on this worker thread.
        listener.onResponse(sb.toString());
    }

}
