/*
 * Controls one floating overlay held in static fields, and opens SDK web pages and
 * customer-service contacts. showFloatWindow creates a FloatView and adds it to the window manager
 * once, reusing layoutParams across hide and show. hideFloatWindow and dismissFloatWindow post
 * removal to the view's thread, and only a dismissal drops layoutParams. openSdkCenter and
 * openCustomerService send requests through NetworkClient and act in the callbacks, either
 * launching SdkNetActivity or starting a chat intent.
 */
package com.alrerix.uc.floating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.uc.config2.IntroTask;
import com.alrerix.uc.config2.NetParams;
import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.core.SdkLog;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.ToastUtils;
import com.alrerix.uc.net.NetworkClient;
import com.alrerix.uc.service.CustomerServiceTask;

import org.json.JSONObject;

public class FloatManager {

    /**
     * Non-null from creation until removeFloatWindow runs, and isFloatWindowShowing reports
     * exactly that.
     */
    private static FloatView floatView;
    /**
     * Kept after a hide, so the next show reuses the same object; cleared only when removal is a
     * dismissal.
     */
    private static LayoutParams layoutParams;


    public static void reportStatus(final Activity activity, final String msg) {
    }

    /**
     * 请求SDK中心地址并打开SdkNetActivity
     *
     * @param activity
     */
    public static void openSdkCenter(final Activity activity) {

        // The reply is parsed as JSON into NetParams, and a null result launches nothing. Failures
        // are ignored.
        NetworkClient.request(new IntroTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String serverContent) {
                NetParams netParams = NetworkClient.gson.fromJson(serverContent, NetParams.class);
                if (netParams != null) {
                    // The session manager receives the parsed params before SdkNetActivity starts
                    // with the three URLs under these bundle keys.
                    SdkSessionManager.getInstance().setLoginListener(netParams);
                    Bundle bundle = new Bundle();
                    bundle.putString("LoginUrl", netParams.getLoginUrl());
                    bundle.putString("UserCenterUrl", netParams.getCenterUrl());
                    bundle.putString("PayCenterUrl", netParams.getPayUrl());
                    SdkNetActivity.launch(activity, 1, bundle);
                }
            }

            @Override
            public void onNegative(Bundle serverData) {
            }
        });
    }

    // 在主线程中打开SDK中心
    public static void openSdkCenterOnUiThread(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openSdkCenter(activity);
            }
        });
    }

    /**
     * 打开客服（企业微信或QQ）
     *
     * @param activity
     */
    public static void openCustomerService(final Activity activity) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NetworkClient.request(new CustomerServiceTask(activity), new ICallback<String>() {
                    @Override
                    public void onPositive(String serverContent) {
                        if (TextUtils.isEmpty(serverContent)) {
                            ToastUtils.showToast(activity, "暂无客服信息");
                            return;
                        }

                        SdkLog.debug("客服接口返回信息 ==》 " + serverContent);
                        String url = "";
                        try {
                            // The "info" field holds a JSON string of its own. A non-empty
                            // workWeixin link inside it is opened and takes precedence over the qq
                            // field.
                            JSONObject jsonObject = new JSONObject(serverContent);
                            String info = jsonObject.optString("info", "");
                            if (!TextUtils.isEmpty(info)) {

                                JSONObject jsonObject1 = new JSONObject(info);
                                String workWeChat = jsonObject1.optString("workWeixin", "");
                                if (!TextUtils.isEmpty(workWeChat)) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(workWeChat)));
                                    return;
                                }
                            }

                            String serverUrl = jsonObject.optString("qq");
                            if (TextUtils.isEmpty(serverUrl)) {
                                ToastUtils.showToast(activity, "暂无配置客服QQ");
                                return;
                            }
                            // The qq value becomes the uin parameter of the chat URI; for example,
                            // 12345 ends the URI with uin=12345.
                            url = "mqqwpa://im/chat?chat_type=wpa&uin=" + serverUrl;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            //异常处理代码
                            e.printStackTrace();
                            // url is assigned only just before the chat intent, so a non-empty url
                            // means that startActivity failed, as when no installed app handles
                            // the scheme. JSON errors and a failed workWeixin launch leave url
                            // empty and get the generic message.
                            if (url.contains("mqqwpa")) {
                                ToastUtils.showToast(activity, "请检查设备是否安装了手机QQ");
                            } else {
                                ToastUtils.showToast(activity, "暂无法打开客服");
                            }
                        }
                    }

                    @Override
                    public void onNegative(Bundle serverData) {
                        if (serverData != null) {
                            ToastUtils.showToast(activity, serverData.getString("errorMessage"));
                        }
                    }
                }, false);
            }
        });
    }

    public static void showFloatWindow(Activity activity) {

        boolean shown = SdkConfig.isFloatViewShown(activity.getApplicationContext());
        if (!shown) {
            return;
        }

        try {
            if (activity.isFinishing()) {
                return;
            }

            WindowManager windowManager = getWindowManager(activity);

            // window visible size
            Rect rect = new Rect();
            View rootView = activity.getWindow().getDecorView();
            rootView.getWindowVisibleDisplayFrame(rect);
            // 屏幕高度
            int screenHeight = rect.bottom - rect.top; // 屏幕实际高度（不含statusbar）

            // Only one overlay exists at a time, so a call made while one is held does nothing.
            if (floatView == null) {

                floatView = new FloatView(activity);
                // Parameters are built only on the first show or after a dismissal; after a hide,
                // the earlier object is reused with whatever values it holds.
                if (layoutParams == null) {
                    layoutParams = new LayoutParams();
                    layoutParams.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                    layoutParams.format = PixelFormat.RGBA_8888; // 背景设置为透明
                    // The overlay neither takes focus nor blocks touches outside its bounds, so
                    // input elsewhere still reaches the activity window. It may also extend past
                    // the screen edges.
                    layoutParams.flags = LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | LayoutParams.FLAG_NOT_FOCUSABLE;

                    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    layoutParams.width = LayoutParams.WRAP_CONTENT;
                    layoutParams.height = LayoutParams.WRAP_CONTENT;

                    // 取窗口安全区域
                    Rect r = floatView.getWindowSafeArea();

                    layoutParams.x = r.left; // 位置默认在左边
                    layoutParams.y = screenHeight / 6; // 竖直方向位置默认在1/6的地方
                }

                floatView.setParams(layoutParams);

                try {
                    windowManager.addView(floatView, layoutParams);
                } catch (RuntimeException e) {
                    // A failed addView drops the reference, so isFloatWindowShowing stays false
                    // and a later call can try again. The rethrown exception ends in the outer
                    // catch, which only prints it.
                    floatView = null;
                    throw e;
                }
                floatView.setAttachedToWindow(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Synchronized, so posted removals run one at a time, and the null check makes a second
     * removal a no-op. Passing true also forgets layoutParams.
     */
    public static synchronized void removeFloatWindow(Context context, boolean isDismiss) {
        if (floatView != null) {
            getWindowManager(context).removeView(floatView);
            floatView.release();
            floatView = null;

            if (isDismiss) {
                layoutParams = null;
            }
        }
    }

    public static boolean isFloatWindowShowing() {
        return floatView != null;
    }

    public static void dismissFloatWindow(final Context context) {
        // The static field is copied to a local so the check and the post use the same instance
        // even if the field is cleared meanwhile. Posting runs the removal on the view's own
        // thread.
        LinearLayout floatView = FloatManager.floatView;
        if (floatView != null) {
            // 主线程中执行更靠谱
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    removeFloatWindow(context, true);
                }
            });
        }
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Checks the config on the caller's thread, then runs showFloatWindow, which checks it again,
     * on the UI thread.
     */
    public static void showFloatWindowSafely(final Activity activity) {

        boolean shown = SdkConfig.isFloatViewShown(activity.getApplicationContext());
        if (!shown) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFloatWindow(activity);
            }
        });
    }

    /**
     * Works like dismissFloatWindow, except that it respects the config flag and keeps
     * layoutParams for the next show.
     */
    public static void hideFloatWindow(final Context context) {
        boolean shown = SdkConfig.isFloatViewShown(context);
        if (!shown) {
            return;
        }


        LinearLayout floatView = FloatManager.floatView;
        if (floatView != null) {
            // 主线程中执行更靠谱
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    removeFloatWindow(context, false);
                }
            });
        }
    }
}
