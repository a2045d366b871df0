/*
 * Receives push broadcasts: a registration broadcast stores the push id in preferences, and a
 * custom message is parsed into a NotificationModel and passed to businessTheModel. That method
 * switches on the model's typeId to post system notifications, show dialogs over the top activity,
 * send RxBus events or handle a forced logout. The NotificationManager, the context and the
 * notification counter are static, so they are shared by every receiver instance and by
 * SampleAirshipReceiver, which calls businessTheModel directly. businessTheModel fills in the
 * context and manager itself when no broadcast has set them yet.
 */
package com.calvonex.sens8.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.SplashActivity;
import com.calvonex.sens8.account.login.LoginActivity;
import com.calvonex.sens8.http.model.InvitedBean;
import com.calvonex.sens8.manager.AppManager;
import com.calvonex.sens8.me.InviteDialogActivity;
import com.calvonex.sens8.model.NotificationModel;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.UtilSens8;

import org.json.JSONObject;

public class MyJpushReceiver extends BroadcastReceiver {
    private static final String TAG = "MyJpushReceiver";
    /**
     * Fetched once on the first onReceive (or push) and reused.
     */
    private static NotificationManager nm;
    /**
     * notification id --> 通知ID
     */
    private static int notifyID = 0;

    /**
     * Context of the latest broadcast, or the application's for a push that comes first.
     * businessTheModel builds notifications from it.
     */
    private static Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Looked up only while still null; every later broadcast reuses the same manager.
        if (nm == null) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Replaced on every broadcast, so notifications built afterwards use the context of the
        // latest broadcast.
        mContext = context;
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            // An empty or missing id leaves the previously saved id in place.
            if (!TextUtils.isEmpty(regId)) {
                PrefUtil.getInstance(SensApp.getContext()).setJgRegisterid(regId);
            }
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // A message with no EXTRA payload is dropped before any parsing.
            if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                return;
            }
            JSONObject allObject;
            try {
                // The EXTRA JSON must hold an "extras" key. If it is missing, allObject.get throws
                // JSONException, which the catch below logs, so nothing is shown.
                allObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                NotificationModel notificationModel = new NotificationModel();
                NotificationModel.NotificationChildModel model1 = new Gson().fromJson(allObject.get("extras").toString(), NotificationModel.NotificationChildModel.class);
                notificationModel.setExtras(model1);
                // The alert text comes from the separate MESSAGE extra, not from the JSON.
                notificationModel.setAlert(bundle.getString("cn.jpush.android.MESSAGE"));
                businessTheModel(notificationModel);

                DebugLog.i("MyJpushReceiver[MyReceiver] onReceive - " + intent.getAction() + ", NotificationChildModel: " + model1.toString());
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.e("push error ---> "+e.getMessage()+" ; json string ---> "+bundle.getString("cn.jpush.android.EXTRA"));
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            // 极光推送 接收通知
            //不用处理
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(
                    "cn.jpush.android.CONNECTION_CHANGE", false);
        }
    }


    /**
     * 根据模型类，给推送业务分类，根据不同业务做不同事件
     *
     * @param notificationModel 模型
     */
    public static void businessTheModel(final NotificationModel notificationModel) {
        int typeId;
        if (notificationModel == null ) {
            return;
        }
        if (notificationModel.getExtras() == null) {
            return;
        }
        // mContext and nm are set together here, so Notify has a manager even when a push arrives
        // before any broadcast.
        if (mContext == null) {
            mContext = SensApp.getContext();
            nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        typeId = notificationModel.getExtras().getTypeId();
        switch (typeId) {
            case 1:
                // Type 1 posts a notification for every event type except 11.
                if (notificationModel.getExtras().getEventType().intValue() != 11) {//事件类型 11 不发通知
                    NotificationCompat.Builder builder = getBuilderOfNotification(mContext, notificationModel.getAlert(), true);
                    Notify(builder.build());
                }
                break;
            case 1003:
                // Acts only while an activity is on top; otherwise this type shows nothing and
                // posts no sync event. When it acts, it shows a dialog, posts a notification and
                // asks "bus_tag_sync_device" subscribers to resync.
                if (AppManager.getTopActivity() != null) {
                    NotificationCompat.Builder builder = getBuilderOfNotification(mContext, notificationModel.getAlert(), true);
                    showOkDialog(AppManager.getTopActivity(), notificationModel.getAlert());
                    Notify(builder.build());
                    RxBusUtil.post("bus_tag_sync_device", "");
                }
                break;
            // Posts the notification first, then shows the alert in a dialog over the top
            // activity.
            case 1005://重名通知
                if (AppManager.getTopActivity() != null) {
                    NotificationCompat.Builder builder1005 = getBuilderOfNotification(mContext, notificationModel.getAlert(), true);
                    Notify(builder1005.build());
                    showDeivceNewName(AppManager.getTopActivity(), notificationModel.getAlert());
                }
                break;
            case 2425: {
                NotificationCompat.Builder builder2425 = getBuilderOfNotification(mContext, notificationModel.getAlert(), true);
                Notify(builder2425.build());
                break;
            }
            case 1011:
            // Unlike 1003, these types notify and request a device sync even when no activity is
            // on top.
            case 1010: {
                NotificationCompat.Builder builder = getBuilderOfNotification(mContext, notificationModel.getAlert(), true);
                Notify(builder.build());
                RxBusUtil.post("bus_tag_sync_device", "");
                break;
            }
            case 2000: {
                NotificationCompat.Builder builder2000 = getBuilderOfNotification(mContext, notificationModel.getAlert(), true);
                Notify(builder2000.build());
                break;
            }
            case 2001: {
                NotificationCompat.Builder builder2001 = getBuilderOfNotification(mContext, notificationModel.getAlert(), true);
                Notify(builder2001.build());
                break;
            }
            // Invitations get only a dialog and no system notification, and they are dropped when
            // no activity is on top.
            case 4000:
                if (AppManager.getTopActivity() != null) {
                    showNotificationTwoDialogForAdd(AppManager.getTopActivity(), notificationModel);
                }
                break;
            // Same as 1003 but without the sync event.
            case 4001:
            case 4003:
                if (AppManager.getTopActivity() != null) {
                    NotificationCompat.Builder builder = getBuilderOfNotification(mContext, notificationModel.getAlert(), true);
                    showOkDialog(AppManager.getTopActivity(), notificationModel.getAlert());
                    Notify(builder.build());
                }
                break;
            case 4002: {
                // Compared against the saved login time in the same units; this case assumes
                // sendTime is present, since longValue() is called on it.
                Number sendTime = notificationModel.getExtras().getSendTime();
                long oldViewRecentLoginTime = PrefUtil.getInstance(SensApp.getContext()).getLoginTime();
                DebugLog.d("MyJpushReceiver"+Build.BOARD + " ---> sendtime : "+sendTime.longValue() + " ; logintime ---> "+oldViewRecentLoginTime + " " +
                        "sendtime - logintime ---> "+(sendTime.longValue()-oldViewRecentLoginTime));
                //如果是较低于登录时间戳的服务器广播，它返回
                if(sendTime.longValue()<oldViewRecentLoginTime){
                    // A logout notice sent before the latest login is ignored. For example,
                    // sendTime 1000 with login time 1500 returns here, while an equal or later
                    // sendTime goes on.
                    return;
                }
                UtilSens8.authorized401();
                // new Handler() binds to the calling thread's Looper, so this path needs a thread
                // that has one, such as the main thread where onReceive runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The top activity is looked up when the delay ends, one second after
                        // authorized401 has run, not when the push arrived. A null activity makes
                        // showLoginOtherClient do nothing.
                        showLoginOtherClient(AppManager.getTopActivity());
                    }
                }, 1000);
                break;
            }
            // Any other typeId, including codes with no case of their own, gets a plain
            // notification.
            default: {
                NotificationCompat.Builder defaultBuilder = getBuilderOfNotification(mContext, notificationModel.getAlert(), true);
                Notify(defaultBuilder.build());
                break;
            }
        }
    }

    /**
     * notifyID is increased before use, so the first id is 1, and each call gets a new id, so no
     * notification replaces an earlier one. The lock covers only the notify call, not the
     * increment.
     */
    private static void Notify(Notification notification) {
        notifyID++;
        synchronized (nm) {
            nm.notify(notifyID, notification);
        }
    }

    /**
     * A null activity shows nothing; otherwise a single-button dialog whose OK button only
     * dismisses it.
     */
    private static void showOkDialog(Activity context, String content) {
        if (context != null) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setIcon(R.mipmap.dialog_success_icon)
                    .setTitle(R.string.tip)
                    .setContent(content);
            confirmDialog.setOKText(R.string.ok);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.showOneButton(false);
        }
    }


    /**
     * 邀请好友和接受好友之前，都会弹出邀请框，由于一系列业务需要在后台都可以做，
     * 所以可能出现在登录界面、闪屏页执行邀请业务，这样应该保护现场，
     * 对登录信息之类的不做处理，所以在这两个地方就新开一个页面来进行展示
     *
     * @param context
     * @param notificationModel
     */
    public static void showNotificationTwoDialogForAdd(final Context context, final NotificationModel notificationModel) {
        // On the splash or login screen, waits five seconds on the main Looper and then opens
        // InviteDialogActivity with the same model. On any other screen it shows a two-button
        // dialog in place. Both buttons reply through postInvist with the application context.
        if (context instanceof SplashActivity ||
                context instanceof LoginActivity
                ) {
            // Bound explicitly to the main Looper, so the delay works whichever thread calls this.
            Handler sleepHandler = new Handler(Looper.getMainLooper());
            sleepHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    InviteDialogActivity.launch(context, notificationModel);
                }
            }, 5000);
        } else {
            final ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setIcon(R.mipmap.dialog_success_icon)
                    .setTitle(R.string.tip)
                    .setContent(notificationModel.getAlert());
            // The first button is labelled reject and replies with type 3.
            confirmDialog.setOKText(R.string.reject);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    postInvist(SensApp.getContext(), notificationModel, 3);
                }
            });
            // The second button is labelled accept and replies with type 2.
            confirmDialog.setOK2Text(R.string.accept);
            confirmDialog.setOK2Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    postInvist(SensApp.getContext(), notificationModel, 2);
                }
            });
            confirmDialog.showTwoButton(false);
        }
    }

    /**
     * 设备被分享，邀请的发送
     *
     * @param context           通知上下文
     * @param notificationModel 通知消息体
     * @param type              回复对方的接受和拒绝的类型
     */
    public static void postInvist(Context context, NotificationModel
            notificationModel, int type) {
        // Returns without posting when extras are missing. The request itself is left to whoever
        // subscribes to "bus_tag_post_invite".
        InvitedBean invitedBean = new InvitedBean();
        if (notificationModel.getExtras() == null) {
            return;
        }
        // Float.valueOf(...).intValue() truncates toward zero, so an id given as 12.0 becomes 12.
        invitedBean.setId(Float.valueOf(notificationModel.getExtras().getfId()).intValue());
        invitedBean.setType(type);//2 接受，3 拒绝
        invitedBean.setUserId(Float.valueOf(notificationModel.getExtras().getHostUserId()).intValue());
        RxBusUtil.post("bus_tag_post_invite", invitedBean);

    }

    /**
     * 构建通知
     *
     * @param context 上下文
     * @param alert   通知显示的内容
     * @param format  点击后是否自动取消
     * @return 通知构建器
     */
    public static NotificationCompat.Builder getBuilderOfNotification(Context context, String alert, boolean format) {
        NotificationCompat.Builder mBuilder;
        // The launcher bitmap is decoded again on every call to serve as the large icon.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        mBuilder = new NotificationCompat.Builder(context)
                .setLargeIcon(icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);

        // BigTextStyle lets a long alert expand on API 16 and later, while setContentText below
        // still supplies the collapsed line on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(alert));
        }
        mBuilder.setContentText(alert);

        // Lollipop and later use a separate small icon resource; older versions reuse the launcher
        // icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.mipmap.ic_launch_trans);
        } else {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        // Every caller in this file passes true, so tapping the notification removes it.
        mBuilder.setAutoCancel(format);
        return mBuilder;
    }

    /**
     * 在其他客户端登录的提示
     *
     * @param context 上下文
     */
    private static void showLoginOtherClient(Context context) {
        // Fixed notice text with an error icon; its only button just dismisses.
        if (context != null) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setIcon(R.mipmap.dialog_error_icon)
                    .setTitle(R.string.notice)
                    .setContent(R.string.login_in_on_other_client);
            confirmDialog.setOKText(R.string.logout_dismiss);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.showOneButton(false);
        }
    }
    /**
     * 重命名的提示
     *
     * @param context 上下文
     * @param alert  弹出框显示的内容
     */
    private static void showDeivceNewName(Context context, String alert) {
        // Unlike the other dialogs, no icon is set here.
        if (context != null) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setTitle(R.string.tip)
                    .setContent(alert);
            confirmDialog.setOKText(R.string.ok);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.showOneButton(false);
        }
    }
}
