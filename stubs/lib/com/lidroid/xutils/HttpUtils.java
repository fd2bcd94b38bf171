// Stand-in for xUtils 2: HttpUtils sends a request on a background thread and reports back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class HttpUtils {

    private final DefaultHttpClient httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public <T> void send(HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The method argument is ignored, so every request is a POST.
                    HttpPost post = new HttpPost(url);
                    HttpEntity entity = params.getEntity();
                    post.setEntity(entity);
                    final long length = entity.getContentLength();
                    HttpResponse response = httpClient.execute(post);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Upload progress is reported only once, after the whole request has
                            // been sent, with total and current both equal to the body length;
                            // xUtils reports progress while the body is written.
                            callBack.onLoading(length, length, true);
                        }
                    });
                    final int status = response.getStatusLine().getStatusCode();
                    final String reason = response.getStatusLine().getReasonPhrase();
                    final String body = response.getEntity() == null ? null
                            : EntityUtils.toString(response.getEntity(), "UTF-8");
                    mainHandler.post(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            if (status >= 200 && status < 300) {
                                callBack.onSuccess(new ResponseInfo<T>((T) body));
                            } else {
                                callBack.onFailure(new HttpException(status + " " + reason), reason);
                            }
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e), e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
