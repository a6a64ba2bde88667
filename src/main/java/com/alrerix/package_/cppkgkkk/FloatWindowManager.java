/*
 * Keeps a single static floating icon, adding it to the activity's window through WindowManager
 * and removing it on request. show builds the view and, on first use, window params tied to the
 * activity's decor token, placed at the safe-area left edge and one sixth down the visible frame;
 * the params stay in a static field so a later show reuses the last position. hideFloatView and
 * resetFloatView both post removeFloatView onto the view's thread, and only reset drops the saved
 * params. runFetchServiceInfo sends an intro request on the UI thread, and contactService fetches
 * a customer-service QQ number and opens a chat through an mqqwpa URI.
 */
package com.alrerix.package_.cppkgkkk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.util.ChannelHelper;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.ToastUtil;
import com.alrerix.package_.request.RequestHelper;
import com.alrerix.package_.plugin.IntroRequest;
import com.alrerix.core.service.CustomerServiceRequest;

import org.json.JSONObject;

/**
 * 显示关闭浮标
 */
public class FloatWindowManager {
    /**
     * The one icon instance; while it is set, show adds nothing.
     */
    public static FloatView floatView;

    /**
     * Survives hideFloatView so the icon reappears where it was left; only resetFloatView clears
     * it.
     */
    public static WindowManager.LayoutParams layoutParams;

    public static void show(final Activity activity) {
        if (!ChannelHelper.isFloatViewEnabled(activity.getApplicationContext())) return;
        try {
            if (activity.isFinishing()) {
                return;
            }
            WindowManager windowManager = getWindowManager(activity);
            Rect decorRect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(decorRect);
            // Visible frame height sets the initial y, e.g. 1800 gives y 300.
            int screenHeight = decorRect.bottom - decorRect.top;
            if (floatView == null) {
                floatView = new FloatView(activity);
                if (layoutParams == null) {
                    layoutParams = new WindowManager.LayoutParams();
                    // An attached-dialog window needs the activity's window token, which is set
                    // below.
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                    layoutParams.format = PixelFormat.RGBA_8888;
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.x = floatView.getWindowSafeArea().left;
                    layoutParams.y = screenHeight / 6;
                }
                // Set on every add, even with reused params, because a new activity brings a new
                // token.
                layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
                floatView.setParams(layoutParams);
                windowManager.addView(floatView, layoutParams);
                floatView.setAttachedToWindow(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A view with no parent was never added, so clearing it lets the next show retry; a
            // view that was added is kept.
            if (floatView != null && floatView.getParent() == null) {
                floatView = null;
            }
        }

    }

    /**
     * 获取客服信息并跳转到手机QQ
     */
    public static void contactService(final Activity activity) {
        if (activity == null) {
            return;
        }
        // The request is started from the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RequestHelper.sendDefaultRequest(new CustomerServiceRequest(activity), new ICallback<String>() {
                    @Override
                    public void onPositive(String response) {
                        if (TextUtils.isEmpty(response)) {
                            ToastUtil.showToast(activity, "暂无客服信息");
                            return;
                        }
                        Logger.log("客服接口返回信息 ==》 " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String qq = object.optString("qq");
                            if (TextUtils.isEmpty(qq)) {
                                ToastUtil.showToast(activity, "暂无配置客服QQ");
                                return;
                            }
                            // The qq value is appended as-is to the mqqwpa chat URI.
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(activity, "清先安装手机QQ");
                        }
                    }

                    @Override
                    public void onNegative(Bundle params) {
                        // A null error bundle is ignored without a message.
                        if (params != null) {
                            ToastUtil.showToast(activity, params.getString("errorMessage"));
                        }
                    }
                }, false);
            }
        });


    }


    /**
     * Taken from the context passed in on every call.
     */
    public static WindowManager getWindowManager(Context context) {
        // Looked up from the given context on each call instead of being cached.
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static void resetFloatView(final Context context) {
        if (floatView != null) {
            // Removal is posted to the view's thread, and true also drops the saved params so the
            // next show starts at the default position.
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    removeFloatView(context, true);
                }
            });
        }
    }

    public static void hideFloatView(final Context context) {
        // Unlike resetFloatView, this does nothing when the channel has the float view turned off.
        if (!ChannelHelper.isFloatViewEnabled(context)) return;
        if (floatView != null) {
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    removeFloatView(context, false);
                }
            });
        }
    }

    public static void fetchServiceInfo(Activity activity) {
        RequestHelper.sendDefaultRequest(new IntroRequest(activity), new FloatWindowManager$IntroCallback(activity));
    }

    public static WindowManager windowManager;

    /**
     * Synchronized so two posted removals cannot both call removeView; the second sees null and
     * returns.
     */
    public static synchronized void removeFloatView(final Context context, boolean isReset) {
        if (floatView != null) {
            getWindowManager(context).removeView(floatView);
            // Called after removeView so the attached flag goes false and queued animation frames
            // no longer update the removed window.
            floatView.releaseAnimations();
            floatView = null;
            if (isReset) {
                layoutParams = null;
            }
        }
    }

    /**
     * True while an instance is held; removal and a failed add both clear it.
     */
    public static boolean isFloatViewShowing() {
        return floatView != null;
    }

    public static void runFetchServiceInfo(final Activity activity) {
        // Posts the request to the activity's UI thread so it can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fetchServiceInfo(activity);
            }
        });
    }

}
