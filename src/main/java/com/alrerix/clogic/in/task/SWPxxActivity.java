/*
 * Hosts the payment panel in a full-screen WebView. onCreate loads the session's payment UI page,
 * and the page picks a channel by navigating to a custom-scheme URL; startPay then places an order
 * through OrderTask, remembers the order number, marks the activity as paid, loads the returned
 * payment URL and stores a record in the local pay database. Wallet-app links are handed to the
 * system. The page's finish URL, the close button and the back key all end in either a success or
 * a cancel callback, followed by a short fade-out. successNotified limits the order callback to
 * one success per instance.
 */
package com.alrerix.clogic.in.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrerix.clogic.in.helper.room.LocalDatabaseHolder;
import com.alrerix.clogic.in.helper.room.PayEntity;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.uc.core.PermissionUtil;
import com.alrerix.uc.core.ResourceUtil;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.ToastUtils;
import com.alrerix.uc.net.NetworkClient;
import com.alrerix.uc.order.OrderData;
import com.alrerix.uc.order.OrderTask;
import com.alrerix.uc.payment.PayContainer;
import com.alrerix.uc.payment.PayPanel;

/**
 * 支付弹框
 **/
public class SWPxxActivity extends FragmentActivity {

    /**
     * Null until an order response has been parsed in startPay.
     */
    private String orderInfo;       // 下单返回的流水号
    private WebView webView;
    /**
     * Set once an order response is parsed, not when payment is confirmed; onExitRequested uses it
     * to choose success over cancel.
     */
    private boolean paid = false;
    private boolean successNotified = false;

    /**
     * 通知成功（确保只执行一次）
     *
     * @param cno 流水号
     */
    private void notifySuccess(String cno) {
        if (successNotified) {
            return;
        }
        SdkSessionManager.getInstance().getOrderCallback().onSuccess(cno);
        // The flag is set after the callback returns, so if the callback throws, a later call
        // tries again.
        successNotified = true;
    }

    private void onExitRequested() {
        // Before any order, leaving is reported as a cancel with error code 1; after an order, the
        // order number is reported as success.
        if (!paid) {
            SdkSessionManager.getInstance().getOrderCallback().onFail(new SWError(1, "取消支付"));
            fadeOutAndFinish();
            return;
        }
        notifySuccess(orderInfo);
        fadeOutAndFinish();
    }

    private void fadeOutAndFinish() {
        SdkSessionManager.getInstance().setSdkEnabled(false);
        // finish is deferred to onAnimationEnd, so the panel fades from opaque to transparent over
        // 50 ms before the activity closes.
        ObjectAnimator animator = ObjectAnimator.ofFloat(webView, "alpha", 1f, 0);
        animator.setDuration(50);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                finish();
            }
        });
        animator.start();
    }

    private void startPay(final SWPay pay) {
        NetworkClient.request(new OrderTask(this, pay), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                OrderData orderData = NetworkClient.gson.fromJson(data, OrderData.class);
                // A null parse result only shows a toast and leaves paid and orderInfo untouched,
                // so leaving afterwards still counts as a cancel.
                if (orderData == null) {
                    ToastUtils.showToast(SWPxxActivity.this, "下单返回数据有误");
                    return;
                }
                orderInfo = orderData.getCno();
                paid = true;
                webView.loadUrl(orderData.getUrl());

                // The local pay record is inserted only when a session user exists, while the
                // payment page is loaded either way.
                PayEntity payEntity = new PayEntity();
                SWUser user = SdkSessionManager.getInstance().getUser();
                if (user != null) {
                    payEntity.setUserId(user.getUserId());
                    payEntity.setOrderId(orderInfo);
                    payEntity.setPrice(orderData.getPrice());
                    payEntity.setPayType(orderData.getPayType());
                    LocalDatabaseHolder.getInstance().getPayDao().insert(payEntity);
                }
            }

            @Override
            public void onNegative(Bundle args) {
                // A null Bundle ends silently; otherwise its errorMessage string is shown as a
                // toast.
                if (args == null) {
                    return;
                }
                ToastUtils.showToast(SWPxxActivity.this, args.getString("errorMessage"));
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false); // 设置不支持缩放

        webSettings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        webView.setWebViewClient(new PayWebViewClient());
    }

    class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Wallet schemes are not loaded in the WebView but opened through openExternalApp,
            // which shows the given text if that fails.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                openExternalApp(url, "请下载支付宝");
                return true;
            }

            if (url.startsWith("weixin:") || url.startsWith("weixin")) {
                openExternalApp(url, "请下载微信");
                return true;
            }

            if (url.startsWith("suwanpay:")) {
                // The text after the prefix is the channel, e.g. "suwanpay:abc" sets channel "abc"
                // on the session's SWPay before ordering.
                String channel = url.replace("suwanpay:", "");
                SWPay pay = SdkSessionManager.getInstance().getPay();
                pay.setChannel(channel);
                startPay(pay);
                return true;
            }
            //回退的提交
            if (url.startsWith("suwanpayover:")) {
                String channel = url.replace("suwanpayover:", "");
                // Success and failure differ only in the log line; both then run notifySuccess and
                // the fade-out.
                if (channel.equals("success")) {
                    Log.i("dev-test", "shouldOverrideUrlLoading:充值回到成功 ");
                } else {
                    Log.i("dev-test", "shouldOverrideUrlLoading: 充值失败");
                }
                notifySuccess(orderInfo);
                fadeOutAndFinish();
                return true;
            }
            // Any other URL stays inside this WebView, and the override returns true.
            view.loadUrl(url);
            return true;
        }

        @TargetApi(24)
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Forwards to the string version so both API paths share one set of rules.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }
    }

    /**
     * No extras are passed, because the activity reads the pay object and the UI URL from
     * SdkSessionManager.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SWPxxActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(ResourceUtil.getAnimatorRes(activity, "sw_alpha_show_enter"), 0);
    }

    /**
     * 由于微信,支付宝等 ， 不是加载到webview中处理,所以限制其webView的shouldOverrideUrlLoading方法处理
     * 由于直接加载 url 地址则无法拉起app ， 需要通过 Action_view 方式
     *
     * @param url     暴露出的url地址，需要用Uri解析
     * @param appName 用于在无法安装app的异常出现提示
     */
    private void openExternalApp(final String url, final String appName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from startActivity, not only a missing app, leads to the same
                // toast.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtils.showToast(SWPxxActivity.this, appName);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        try {
            // The NoSuchMethodError catch covers devices where setNavigationBarColor is absent
            // despite the version check.
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(0);
            }
        } catch (NoSuchMethodError ignored) {
        }
        PayContainer payContainer = new PayContainer(this);
        setContentView(payContainer);
        PayPanel panel = payContainer.panel;
        webView = panel.webView;
        // The close button takes the same exit path as the back key.
        panel.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onExitRequested();
            }
        });
        setupWebView(webView);
        webView.loadUrl(SdkSessionManager.getInstance().getPxxUiUrl());
    }

    // 监听物理按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs onExitRequested and then still falls through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onExitRequested();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad API is static and may be null; when set, it follows this activity's pause and
        // resume, and resume also hands it this activity.
        if (SWApplication.commonAdApi != null) {
            SWApplication.commonAdApi.onPause(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed on to PermissionUtil after the framework's own handling.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SWApplication.commonAdApi != null) {
            SWApplication.commonAdApi.setActivity(this);
            SWApplication.commonAdApi.onResume(this);
        }
    }
}
