/*
 * Handles broadcasts from the Getui push SDK (PushManager), branching on the integer "action"
 * extra. For a pass-through message it sends a feedback receipt to the SDK and parses the payload
 * bytes as JSON into a PushBean. It then splits the bean's transmissionUrl on ';' and posts a
 * system notification whose tap opens MessagePushWebViewActivity with those fields as extras. For
 * a client-id broadcast it saves the id through SPUtil under Constant.CID; every other action is
 * ignored.
 */
package com.am.Health.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.am.Health.R;
import com.am.Health.bean.PushBean;
import com.am.Health.utils.Constant;
import com.am.Health.utils.SPUtil;
import com.am.Health.view.BaseActivity;
import com.am.Health.view.MessagePushWebViewActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推推送
 */
public class PushDemoReceiver extends BroadcastReceiver {

    /**
     * Shared across all receiver instances and all broadcasts; nothing in the app writes or reads it.
     */
    public static StringBuilder payloadData = new StringBuilder();

    private BaseActivity baseActivity;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // getInt returns 0 when the "action" key is absent, so such a broadcast reaches the
        // default branch and does nothing.
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                // The task id and message id identify this message in the feedback call below.
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                // The feedback result is only printed; the payload is processed whether or not the
                // receipt succeeded.
                System.out.println("" + (result ? "第三方回执接口调用成功" : "第三方回执接口调用失败"));

                if (payload != null) {
                    String data = new String(payload);
                    data.split(";");
                    try {
                        JSONObject datajson = new JSONObject(data);
                        datajson.getJSONObject("transmissionUrl");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // pushBean stays null if Gson throws, and then receive stays empty, so no
                    // notification is posted.
                    PushBean pushBean = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        pushBean = gson.fromJson(data, PushBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String receive = "";
                    if (pushBean != null && pushBean.getTransmissionUrl() != null) {
                        receive = pushBean.getTransmissionUrl();
                    }
                    // receive is expected to hold at least five ';'-separated fields:
                    // url;type;id;stationId;title. For example "u;t;12;3;Hi" gives url "u", type
                    // "t", id and article_id 12, station 3, title "Hi". A payload with fewer
                    // fields is not notified; a non-numeric index 2 or 3 throws
                    // NumberFormatException, which is not caught here.
                    String[] news = receive.split(";");
                    // An empty receive splits into one element [""], so length 1 < 5 stops here,
                    // before any parsing of numbers.
                    if (news.length < 5) {
                        break;
                    }
                    // The same number is the notification id and the PendingIntent request code,
                    // so a later message with the same id replaces the earlier notification
                    // instead of adding another.
                    int id = Integer.valueOf(news[2]);
                    NotificationManager notificationManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    Intent messageIntent = new Intent(context, MessagePushWebViewActivity.class);
                    messageIntent.putExtra("url", news[0]);
                    messageIntent.putExtra("id", Integer.valueOf(news[2]));
                    messageIntent.putExtra("article_id", Integer.valueOf(news[2]));
                    messageIntent.putExtra(Constant.TYPE, news[1]);
                    messageIntent.putExtra(Constant.MESSAGETITLE, news[4]);
                    messageIntent.putExtra("data", receive);
                    messageIntent.putExtra("data", receive);
                    messageIntent.putExtra("from", "getui");
                    messageIntent.putExtra(Constant.STATIONID, Integer.valueOf(news[3]));
                    // CLEAR_TOP removes activities above an existing MessagePushWebViewActivity in
                    // the task; FLAG_CANCEL_CURRENT below drops any earlier PendingIntent with
                    // this request code so the new extras are used.
                    messageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The request code is the notification id, so each message keeps its own tap target.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, id, messageIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    // The ticker and the content text both show the title field news[4], while the
                    // content title is fixed; getNotification builds the Notification from the
                    // builder.
                    Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
                            .setTicker(news[4]).setContentTitle("健康巢").setContentText(news[4]).setContentIntent(pendingIntent)
                            .setNumber(1).getNotification();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动清除通知

                    // Plain assignment sets the defaults to sound only, so vibration and light
                    // defaults are not applied.
                    notification.defaults = Notification.DEFAULT_SOUND; // 使用默认声音
                    notificationManager.notify(id, notification);
                    Log.d("GetuiSdkDemo", "receiver payload : " + data);
                }

                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                String tags[] = new String[3];
                tags[0] = "tag1";
                tags[1] = "tag2";
                tags[2] = "tag3";
                // Only a non-null, non-empty id is saved, so a previously stored id is kept when
                // the broadcast carries none.
                if (null != cid && 0 != cid.length()) {
                    SPUtil.getInstance().putString(Constant.CID, cid);

                }
                break;

            default:
                break;
        }
    }
}
