/*
 * Drives RequestServerTask directly against the in-JVM server. Its listener parses replies as
 * SignBean and stores either the bean or the failure message in reply. post blocks through await
 * until that slot is set, so the slot must be null before each call.
 */
package com.am.Health.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.am.Health.ScreenTestBase;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.SignBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RequestServerTaskTest extends ScreenTestBase {

    /**
     * A one-element array lets the anonymous listener write the result. It holds a SignBean on
     * success or the error string on failure.
     */
    private final Object[] reply = new Object[1];

    private void post(String url, List<NameValuePair> form) {
        Context context = RuntimeEnvironment.getApplication();
        new RequestServerTask(context, url, form, new RequestServerTask.OnRequestServerResultListener() {
            @Override
            public BaseBean parseData(String result) {
                return new Gson().fromJson(result, SignBean.class);
            }

            @Override
            public void onLoadDataSuccess(BaseBean result) {
                reply[0] = result;
            }

            @Override
            public void onLoadDataFailed(String errorMessage) {
                reply[0] = errorMessage;
            }
        }).execute();
        // Returns once the listener has written, or fails with timed out after about 300 rounds of
        // 20 ms, roughly 6 seconds.
        await(() -> reply[0] != null);
    }

    @Test
    public void postsTheFormAndKeepsTheLoginCookieWithItsUserId() {
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("userType", "0"));
        form.add(new BasicNameValuePair("username", PHONE));
        form.add(new BasicNameValuePair("password", PASSWORD));
        post("http://www.server.example/healthynestnew/app/user-login.html", form);

        SignBean bean = (SignBean) reply[0];
        assertEquals(200, bean.getStatus());
        // After login, HttpPostBase.getId reports the id of the user who logged in.
        assertEquals(bean.getUser().getId(), HttpPostBase.getId());
        String flag = RuntimeEnvironment.getApplication().getSharedPreferences("loginFlag", Context.MODE_PRIVATE).getString("loginFlag", null);
        // The loginFlag preference ends with a comma and the user id. Only the part from the last
        // comma is compared, for example ",42" for id 42.
        assertEquals("," + bean.getUser().getId(), flag.substring(flag.lastIndexOf(',')));
    }

    @Test
    public void aReplyOtherThan200IsAFailure() {
        // More such replies than the pool has connections: each one gives its connection back.
        for (int i = 0; i < 4; i++) {
            // Cleared first, or await would return at once on the previous round's reply.
            reply[0] = null;
            post("http://www.server.example/healthynestnew/app/no-such-page.html", null);
            // 获取数据失败 ("failed to get data") is the message onLoadDataFailed receives when the
            // status is not 200.
            assertEquals("获取数据失败", reply[0]);
        }
    }
}
