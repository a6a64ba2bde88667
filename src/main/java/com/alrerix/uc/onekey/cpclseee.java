/*
 * Bridges the OneKeyLoginSdk contract to a one-key phone-number login library that is reached only
 * through reflection, with dynamic proxies standing in for its listener interfaces. Setup is
 * two-stage and asynchronous: initSdk fetches remote arguments, pulls an app id out of nested JSON
 * and starts the library's init, whose listener sets the initialized flag and prefetches phone
 * info. requestLogin checks that flag and the SIM, applies the dialog theme and then opens the
 * authorization page. A token goes to onTokenReceived, and every other outcome goes to onFailed.
 * managerClass and managerInstance are shared by all methods, which mostly re-resolve the library
 * singleton before each use.
 */
package com.alrerix.uc.onekey;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.uc.core.ResourceUtil;
import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.core.SdkLog;
import com.alrerix.uc.externalargs.ExternalArgsRequest;
import com.alrerix.uc.net.NetworkClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No library type appears in a signature, so this compiles without the library. A missing class or
 * method shows up as a reflection exception at run time, which the public entry points catch and
 * print.
 */
public class cpclseee implements OneKeyLoginSdk {
    @Override
    public void initSdk(final Activity activity) {
        if (activity == null) {
            return;
        }
        NetworkClient.request(new ExternalArgsRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                try {
                    // The response nests JSON inside strings: "args" holds a JSON string whose
                    // "params" holds another JSON string with "syAppId", e.g.
                    // {"args":"{\"params\":\"{\\\"syAppId\\\":\\\"abc\\\"}\"}"} yields abc.
                    // optString gives an empty string for a missing key, so each missing level
                    // stops the chain.
                    JSONObject jsonObject = new JSONObject(result);
                    String argsJson = jsonObject.optString("args");
                    if (!TextUtils.isEmpty(argsJson)) {
                        JSONObject argsJObj = new JSONObject(argsJson);
                        String params = argsJObj.optString("params", "");
                        if (!TextUtils.isEmpty(params)) {
                            JSONObject paramsJObj = new JSONObject(params);
                            String syAppId = paramsJObj.optString("syAppId", "");
                            if (!TextUtils.isEmpty(syAppId)) {
                                Log.i("ShanYanSdkImp", "onPositive: syAppId  = " + syAppId);
                                // Reflection failures thrown by the private overload are caught by
                                // the generic catch below and only printed.
                                initSdk(activity, syAppId);
                            } else {
                                Log.i("ShanYanSdkImp", "onPositive: syAppId 没有在params配置");
                            }
                        } else {
                            Log.i("ShanYanSdkImp", "onPositive: params 没有配置syAppId");
                        }
                    }
                } catch (JSONException e) {
                    // Thrown when one of the nested strings is not valid JSON.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNegative(Bundle result) {
            }
        }, false);
    }


    /**
     * Resolved lazily by name. initSdk and requestLogin always reload it, while the other methods
     * load it only when it is still null.
     */
    private Class<?> managerClass;
    /**
     * Overwritten by each getInstance call, so it always holds the latest singleton the library
     * returned.
     */
    private Object managerInstance;
    private final String tag = "ShanYanSdkImp";
    /**
     * Set only by the init listener: true for code 1022, false for any other code. Nothing else
     * resets it.
     */
    private boolean initialized = false;

    @Override
    public void requestLogin(Activity activity, final LoginCallback loginCallback) {
        if (activity == null) {
            return;
        }
        // Before init succeeds, the call reports failure straight away instead of opening the
        // one-key page.
        if (!initialized) {
            Log.i(tag, "login: 调用SDK原有登录");
            SdkLog.debug("login: 调用SDK原有登录");
            notifyCallback(loginCallback);
            return;
        }
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        // Only SIM_STATE_ABSENT counts as missing. Other states, such as unknown or locked, still
        // go on to the one-key page.
        boolean isSimMissing = simState == TelephonyManager.SIM_STATE_ABSENT;
        Log.i(tag, "simState ......... " + simState);
        SdkLog.debug("isSimMissing ......... " + simState);
        if (isSimMissing) {
            Log.i(tag, "isSimMissing .........");
            SdkLog.debug("isSimMissing .........");
            notifyCallback(loginCallback);
            return;
        }

        try {
            // The theme is built and registered before openLoginAuth. A failure anywhere in this
            // block, including a missing library method, ends in the catch at the bottom and
            // reports onFailed.
            setupAuthTheme(activity, loginCallback);
            //展示授权页
            if (managerClass == null) {
                // The null check only logs; the class is reloaded on the next line either way.
                Log.i(tag, "login: oneKeyLoginManagerClz == null");
            }
            managerClass = Class.forName("com.chuanglan.shanyan_sdk.OneKeyLoginManager");
            Method getInstanceM = managerClass.getDeclaredMethod("getInstance");
            managerInstance = getInstanceM.invoke(null);
            Class<?> openAuthListenerClz = Class.forName("com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener");
            // Proxy for the page-opening listener. Only getOpenLoginAuthStatus is acted on, and
            // every method returns null.
            Object openAuthListener = Proxy.newProxyInstance(activity.getClassLoader(),
                    new Class[]{openAuthListenerClz}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if ("getOpenLoginAuthStatus".equals(method.getName())) {
                                // args[0] arrives boxed and is unboxed by the int cast; args[1] is
                                // the library's result text.
                                int code = (int) args[0];
                                String result = (String) args[1];

                                // 1000 means the page opened and is only logged. Any other code
                                // reports onFailed.
                                if (1000 == code) {
                                    Log.i(tag, "openLoginAuthListener invoke: code = code为1000");
                                } else {
                                    // 其他错误返回信息
                                    notifyCallback(loginCallback);
                                    Log.i(tag, "openLoginAuthListener invoke: code = " + code + " , result = " + result);
                                    SdkLog.debug("openLoginAuthListener invoke: code = " + code + " , result = " + result);
                                }
                            }
                            return null;
                        }

                    });

            Class<?> oneKeyListenerClz = Class.forName("com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener");
            /*
             * 授权页一键登录回调，code为1000时获取token
             */
            Object oneKeyListener = Proxy.newProxyInstance(activity.getClassLoader(),
                    new Class[]{oneKeyListenerClz}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if ("getOneKeyLoginStatus".equals(method.getName())) {
                                int code = (int) args[0];
                                String result = (String) args[1];
                                Log.i(tag, "oneKeyLoginListener call getOneKeyLoginStatus: code = " + code);
                                if (1000 == code) {
                                    // 成功，获取token
                                    if (!TextUtils.isEmpty(result)) {
                                        // A result that is not valid JSON throws here, out of the
                                        // handler and into the library's call.
                                        JSONObject jsonObj = new JSONObject(result);
                                        String loginToken = jsonObj.optString("token");
                                        if (!TextUtils.isEmpty(loginToken)) {
                                            if (loginCallback != null) {
                                                loginCallback.onTokenReceived(loginToken);
                                            }
                                        } else {
                                            Log.i(tag, "oneKeyLoginListener token is empty: code = " + code);
                                            SdkLog.debug("oneKeyLoginListener token is empty: code = " + code);
                                            notifyCallback(loginCallback);
                                        }
                                    } else {
                                        Log.i(tag, "oneKeyLoginListener result is empty: code = " + code);
                                        SdkLog.debug("oneKeyLoginListener result is empty: code = " + code);
                                        notifyCallback(loginCallback);
                                    }
                                } else {
                                    // 其他错误返回信息
                                    notifyCallback(loginCallback);
                                    Log.i(tag, "oneKeyLoginListener invoke: code = " + code + " , result = " + result);
                                    SdkLog.debug("oneKeyLoginListener invoke: code = " + code + " , result = " + result);
                                }
                            }
                            return null;
                        }

                    });

            // getMethod needs the exact parameter list: primitive boolean followed by the two
            // listener interfaces that the proxies implement.
            Method openLoginAuthM = managerClass.getMethod(
                    "openLoginAuth", boolean.class, openAuthListenerClz, oneKeyListenerClz
            );

            openLoginAuthM.invoke(managerInstance,
                    true,
                    openAuthListener,
                    oneKeyListener);
        } catch (Exception e) {
            e.printStackTrace();
            notifyCallback(loginCallback);
        }
    }

    /**
     * Resolves the library singleton, wraps an InitListener proxy, switches on debug mode and
     * calls init(context, appId, listener). The outcome arrives only through the listener, and
     * reflection errors propagate to the caller.
     */
    private void initSdk(Activity activity, final String syAppId) throws
            Exception {
        // The chained assignment also stores the class in the field, which fetchPhoneInfo,
        // setupAuthTheme and setLoading reuse while it is non-null.
        Class<?> manager_class = managerClass = Class.forName("com.chuanglan.shanyan_sdk.OneKeyLoginManager");
        Method getInstanceM = manager_class.getDeclaredMethod("getInstance");
        managerInstance = getInstanceM.invoke(null);
        Class<?> initListenerClz = Class.forName("com.chuanglan.shanyan_sdk.listener.InitListener");
        Object initListener = Proxy.newProxyInstance(
                activity.getClassLoader(),
                new Class[]{initListenerClz},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if ("getInitStatus".equals(method.getName())) {
                            int code = (int) args[0];
                            String result = (String) args[1];

                            // Code 1022 is treated as success: the flag is set, the phone info is
                            // prefetched and the registry flag is raised. If fetchPhoneInfo
                            // throws, the registry flag is not raised and the exception leaves
                            // this handler.
                            if (1022 == code) {
                                Log.i(tag, "initShanYanSdk invoke: code = 1022:成功");
                                initialized = true;
                                // 调用预取号接口
                                fetchPhoneInfo(activity);
                                LoginSdkRegistry.setAuthPageShowing(true);
                            } else {
                                // 初始化失败
                                initialized = false;
                                Log.i(tag, "initShanYanSdk invoke: code = " + code + " , result = " + result);
                                SdkLog.debug("initShanYanSdk invoke: code = " + code + " , result = " + result);
                            }
                        }
                        return null;
                    }
                }
        );
        Method setDebugM = manager_class.getMethod(
                "setDebug", boolean.class
        );
        setDebugM.invoke(managerInstance, true);
        Method initM = manager_class.getMethod(
                "init", Context.class, String.class, initListenerClz
        );
        // The activity is passed as the Context argument, and the proxy above receives the result.
        initM.invoke(managerInstance, activity, syAppId, initListener);
    }

    /**
     * Starts the library's phone-info prefetch. Success is only logged. On any other code the
     * registry flag is lowered, which is the only state this method changes.
     */
    private void fetchPhoneInfo(Activity activity) throws Exception {
        if (managerClass == null) {
            managerClass = Class.forName("com.chuanglan.shanyan_sdk.OneKeyLoginManager");
        }
        Method getInstanceM = managerClass.getDeclaredMethod("getInstance");
        managerInstance = getInstanceM.invoke(null);
        Class<?> phoneInfoListenerClz = Class.forName("com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener");
        Object phoneInfoListener = Proxy.newProxyInstance(
                activity.getClassLoader(),
                new Class[]{phoneInfoListenerClz},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if ("getPhoneInfoStatus".equals(method.getName())) {
                            int code = (int) args[0];
                            String result = (String) args[1];
                            if (1022 == code) {
                                /** 获取一键登录运营商信息成功**/
                                Log.i(tag, "getPhoneInfo invoke: code = 1022：成功");
                            } else {
                                /** 获取一键登录运营商信息失败 **/
                                LoginSdkRegistry.setAuthPageShowing(false);
                                Log.i(tag, "getPhoneInfo invoke: code = " + code + " , result = " + result);
                                SdkLog.debug("getPhoneInfo invoke: code = " + code + " , result = " + result);
                            }
                        }
                        return null;
                    }
                }
        );
        Method getPhoneInfoM = managerClass.getMethod("getPhoneInfo", phoneInfoListenerClz);
        getPhoneInfoM.invoke(managerInstance, phoneInfoListener);
    }

    /**
     * Builds the library's UI config through its Builder by reflection and registers it on the
     * manager. Each setter is looked up with exact parameter types, so a type mismatch throws
     * NoSuchMethodException and aborts the whole login in requestLogin's catch.
     */
    private void setupAuthTheme(final Activity activity, final LoginCallback loginCallback) throws Exception {
        if (managerClass == null) {
            managerClass = Class.forName("com.chuanglan.shanyan_sdk.OneKeyLoginManager");
        }
        Method getInstanceM = managerClass.getDeclaredMethod("getInstance");
        managerInstance = getInstanceM.invoke(null);
        Class<?> shanYanUIConfigClz = Class.forName("com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig");
        Class<?> uiConfigBuilderClz = Class.forName("com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig$Builder");
        Object uiConfigBuilder = uiConfigBuilderClz.newInstance();

        // 竖屏弹框授权页设置
        uiConfigBuilderClz
                .getMethod(
                        "setDialogTheme",
                        Boolean.TYPE,
                        Integer.TYPE,
                        Integer.TYPE,
                        Integer.TYPE,
                        Integer.TYPE,
                        Boolean.TYPE
                ).invoke(
                uiConfigBuilder,
                true,
                getScreenWidth(activity, true) - 60,
                350,
                0,
                0,
                false
        );
        // Drawables are looked up by resource name through ResourceUtil and not by generated R
        // ids.
        Drawable loginDialogBgDrawable = activity.getResources()
                .getDrawable(ResourceUtil.getDrawableRes(activity, "sw_sy_login_dialog_bg"));
        // 设置授权页背景图片
        uiConfigBuilderClz.getMethod("setAuthBGImgPath", Drawable.class).invoke(uiConfigBuilder, loginDialogBgDrawable);
        // 设置导航栏标题为空
        uiConfigBuilderClz.getMethod("setNavText", String.class).invoke(uiConfigBuilder, "");
        // 设置导航栏返回图标
        Drawable closeGreyDrawable = activity.getResources()
                .getDrawable(ResourceUtil.getDrawableRes(activity, "sw_png_close_grey"));
        uiConfigBuilderClz.getMethod("setNavReturnImgPath", Drawable.class)
                .invoke(uiConfigBuilder, closeGreyDrawable);
        // The close icon is 15 by 15 and offset 25 from the right.
        uiConfigBuilderClz.getMethod("setNavReturnBtnOffsetRightX", int.class).invoke(uiConfigBuilder, 25);
        uiConfigBuilderClz.getMethod("setNavReturnBtnWidth", int.class).invoke(uiConfigBuilder, 15);
        uiConfigBuilderClz.getMethod("setNavReturnBtnHeight", int.class).invoke(uiConfigBuilder, 15);

        Class<?> customInterfaceClz = Class.forName("com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface");
        // 顶部标题文字
        RelativeLayout.LayoutParams layoutParamsLoginTxt = new RelativeLayout.LayoutParams(-2, -2);
        TextView textViewLoginTxt = new TextView(activity);
        textViewLoginTxt.setText("示例互娱一键登录");
        textViewLoginTxt.setTextColor(Color.parseColor("#3A404C"));
        textViewLoginTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        // Style 1 is Typeface.BOLD.
        textViewLoginTxt.setTypeface(Typeface.defaultFromStyle(1));
        layoutParamsLoginTxt.setMargins(0, 0, 0, 0);
        textViewLoginTxt.setLayoutParams(layoutParamsLoginTxt);
        layoutParamsLoginTxt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The title view gets no click listener, because null is passed for the last argument.
        uiConfigBuilderClz.getMethod("addCustomView", View.class, Boolean.TYPE, Boolean.TYPE, customInterfaceClz)
                .invoke(uiConfigBuilder, textViewLoginTxt, true, false, null);

        // 其他方式登录
        Object otherLoginTxtTiListener = Proxy.newProxyInstance(
                activity.getClassLoader(),
                new Class[]{customInterfaceClz},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if ("onClick".equals(method.getName())) {
                            notifyCallback(loginCallback);
                        }
                        return null;
                    }
                }
        );
        TextView textViewOtherLogin = new TextView(activity);
        textViewOtherLogin.setText("其他方式登录");
        textViewOtherLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        RelativeLayout.LayoutParams layoutParamsOtherLoginTxt = new RelativeLayout.LayoutParams(-2, -2);
        // The top margin is converted from dp. For example, 210 dp at density 2.75 gives 578 px.
        layoutParamsOtherLoginTxt.setMargins(0, dpToPx(activity, 210.0F), 0, 0);
        textViewOtherLogin.setLayoutParams(layoutParamsOtherLoginTxt);
        layoutParamsOtherLoginTxt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        uiConfigBuilderClz.getMethod("addCustomView", View.class, Boolean.TYPE, Boolean.TYPE, customInterfaceClz).invoke(
                uiConfigBuilder,
                textViewOtherLogin,
                true,
                false,
                otherLoginTxtTiListener
        );

        // 隐藏掉默认logo
        uiConfigBuilderClz.getMethod("setLogoHidden", boolean.class).invoke(uiConfigBuilder, true);
        // 修改号码栏设置
        uiConfigBuilderClz.getMethod("setNumFieldOffsetY", int.class).invoke(uiConfigBuilder, 50);
        uiConfigBuilderClz.getMethod("setNumberBold", boolean.class).invoke(uiConfigBuilder, true);
        uiConfigBuilderClz.getMethod("setNumberSize", int.class).invoke(uiConfigBuilder, 25);
        // 修改标语设置
        uiConfigBuilderClz.getMethod("setSloganOffsetY", int.class).invoke(uiConfigBuilder, 90);
        uiConfigBuilderClz.getMethod("setSloganTextSize", int.class).invoke(uiConfigBuilder, 13);

        // The shorter screen side in dp, e.g. 1080 px at density 3 gives 360. The dialog set above
        // is 300 wide at that size and the login button is 240, i.e. 60 narrower than the dialog.
        final int screenWidth = getScreenWidth(activity, true);
        // 修改一键登录按钮设置
        uiConfigBuilderClz.getMethod("setLogBtnOffsetY", int.class).invoke(uiConfigBuilder, 130);
        uiConfigBuilderClz.getMethod("setLogBtnWidth", int.class).invoke(uiConfigBuilder, screenWidth - 120);
        uiConfigBuilderClz.getMethod("setLogBtnText", String.class).invoke(uiConfigBuilder, "本机号码一键登录");
        uiConfigBuilderClz.getMethod("setLogBtnTextSize", int.class).invoke(uiConfigBuilder, 18);
        Drawable authLoginDrawable = activity.getResources()
                .getDrawable(ResourceUtil.getDrawableRes(activity, "sw_sy_login_auth_bt_cus_e"));
        uiConfigBuilderClz.getMethod("setLogBtnImgPath", Drawable.class).invoke(uiConfigBuilder, authLoginDrawable);

        /* 设置隐私栏相关 */
        uiConfigBuilderClz.getMethod("setPrivacyState", Boolean.TYPE).invoke(uiConfigBuilder, false);
        Drawable checkedDrawable = activity.getResources()
                .getDrawable(ResourceUtil.getDrawableRes(activity, "sw_sy_login_check_cus"));
        // Custom checked and unchecked images for the privacy checkbox, sized 20 by 20.
        uiConfigBuilderClz.getMethod("setCheckedImgPath", Drawable.class).invoke(uiConfigBuilder, checkedDrawable);
        Drawable uncheckedDrawable = activity.getResources()
                .getDrawable(ResourceUtil.getDrawableRes(activity, "sw_sy_login_uncheck_cus"));
        uiConfigBuilderClz.getMethod("setUncheckedImgPath", Drawable.class).invoke(uiConfigBuilder, uncheckedDrawable);
        uiConfigBuilderClz.getMethod("setCheckBoxWH", Integer.TYPE, Integer.TYPE).invoke(uiConfigBuilder, 20, 20);

        uiConfigBuilderClz.getMethod("setPrivacyOffsetX", Integer.TYPE).invoke(uiConfigBuilder, 10);
        uiConfigBuilderClz.getMethod("setcheckBoxOffsetXY", Integer.TYPE, Integer.TYPE).invoke(
                uiConfigBuilder,
                0, 5
        );
        uiConfigBuilderClz.getMethod("setPrivacyOffsetBottomY", Integer.TYPE).invoke(uiConfigBuilder, 20);
        uiConfigBuilderClz.getMethod("setPrivacyOffsetGravityLeft", Boolean.TYPE).invoke(uiConfigBuilder, true);
        uiConfigBuilderClz.getMethod("setPrivacyTextSize", Integer.TYPE).invoke(uiConfigBuilder, 12);
        uiConfigBuilderClz.getMethod("setOperatorPrivacyAtLast", Boolean.TYPE).invoke(uiConfigBuilder, true);
        uiConfigBuilderClz.getMethod("setPrivacySmhHidden", Boolean.TYPE).invoke(uiConfigBuilder, true);
        // The first color is for the plain text and the second for the agreement links.
        uiConfigBuilderClz.getMethod("setAppPrivacyColor", Integer.TYPE, Integer.TYPE).invoke(
                uiConfigBuilder,
                Color.parseColor("#919095"), Color.parseColor("#628ECD")
        );
        // The link targets come from manifest meta-data keys read through SdkConfig, so those keys
        // must be declared for the links to have URLs.
        uiConfigBuilderClz.getMethod("setAppPrivacyOne", String.class, String.class).invoke(
                uiConfigBuilder,
                "《用户协议》", SdkConfig.getMetaDataValue(activity, "SW_UserAgreement")
        );
        uiConfigBuilderClz.getMethod("setAppPrivacyTwo", String.class, String.class).invoke(
                uiConfigBuilder,
                "《隐私政策》", SdkConfig.getMetaDataValue(activity, "SW_PrivacyPolicy")
        );
        // Five text pieces are passed in parameter order, the last two empty.
        uiConfigBuilderClz.getMethod("setPrivacyText", String.class, String.class, String.class, String.class, String.class)
                .invoke(
                        uiConfigBuilder,
                        "同意以下内容：一键登录APP", "、", "和", "", ""
                );
        // build() produces the config that setAuthThemeConfig receives as its first argument; the
        // second argument is null.
        Object shanYanUIConfig = uiConfigBuilderClz.getMethod("build").invoke(uiConfigBuilder);
        managerClass.getMethod("setAuthThemeConfig", shanYanUIConfigClz, shanYanUIConfigClz).invoke(
                managerInstance,
                shanYanUIConfig, null
        );
        Log.i(tag, "setAuthThemeConfig: setAuthThemeConfig.....");
    }

    /**
     * The single failure exit used by every error branch and by the other-way click. A null
     * callback is ignored.
     */
    private void notifyCallback(LoginCallback loginCallback) {
        if (loginCallback != null) {
            loginCallback.onFailed();
        }
    }

    /**
     * Closes the library's authorization page through finishAuthActivity. Any reflection error is
     * printed and nothing else happens.
     */
    @Override
    public void setLoading(boolean isSuccess) {
        try {
            if (managerClass == null) {
                managerClass = Class.forName("com.chuanglan.shanyan_sdk.OneKeyLoginManager");
            }
            Method getInstanceM = managerClass.getDeclaredMethod("getInstance");
            managerInstance = getInstanceM.invoke(null);
            Method finishAuthActivityM = managerClass.getMethod("finishAuthActivity");
            finishAuthActivityM.invoke(managerInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 15 dp at density 2.75 gives 41.25 + 0.5, which truncates to 41.
        return (int) (dp * density + 0.5F);
    }

    // is_real 为 true 时返回 dp 值，否则返回像素值
    public int getScreenHeight(Context context, boolean is_real) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        if (!is_real) {
            return height;
        } else {
            // The conversion truncates: 2340 px at density 3 gives 780 dp, and 2341 px also gives
            // 780.
            int dp = (int) (height / dm.density);
            return dp;
        }
    }

    // 取屏幕短边；is_real 为 true 时返回 dp 值，否则返回像素值
    public int getScreenWidth(Context c, boolean is_real) {
        int width;
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Taking the smaller of x and y gives the same width in portrait and landscape. For
        // example, a 2340 by 1080 display gives 1080 px, or 360 dp at density 3.
        width = size.x < size.y ? size.x : size.y;

        DisplayMetrics dm = new DisplayMetrics();
        // Density comes from the display metrics, which are fetched separately from the size read
        // above.
        wm.getDefaultDisplay().getMetrics(dm);
        if (!is_real) {
            return width;
        } else {
            int dp = (int) (width / dm.density);
            return dp;
        }
    }
}
