/*
 * Drives the com.mobile.auth.gatewayauth library only through reflection, looking up each class
 * and method by name at run time. initSdk must run first: it creates the helper with a
 * dynamic-proxy token listener and keeps it in authHelper. requestLogin then stores the callback,
 * rebuilds the page's custom view and UI config from screen sizes in dp, and asks the helper for a
 * token. The outcome arrives later through the token listener, which reports to whichever callback
 * the latest requestLogin stored, while the page's click proxies report to the callback passed to
 * that call.
 */
package com.alrerix.uc.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.uc.core.SdkConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/*一键登录*/
public class OneKeyLoginImpl implements OneKeyLoginSdk {
    /**
     * Passed to setAuthSDKInfo at the end of initSdk; requestLogin does not read it.
     */
    public final String  authSdkInfo = "YOUR_AUTH_SDK_INFO";

    /**
     * Both classes are loaded in initSdk; requestLogin uses authHelperClass without a null check
     * and relies on authHelper being non-null, which can only happen after authHelperClass was
     * set.
     */
    private Class<?> authHelperClass;
    private Class<?> listenerClass;
    /**
     * Null until getInstance succeeds in initSdk; requestLogin treats null as a failure and
     * reports onFailed at once.
     */
    private Object authHelper;
    /**
     * Overwritten by every requestLogin and read by the token listener when a result arrives, so a
     * later request redirects an earlier request's result to its own callback.
     */
    private LoginCallback callback;
    /**
     * Both values are in dp and are written only by updateScreenSizes; requestLogin reads them
     * right after calling it.
     */
    private int dialogBaseWidth;  // 基础宽度
    private int dialogBaseHeight; // 基础高度
    
    /**
     * Sets dialogBaseWidth and dialogBaseHeight from the screen size in dp and a chosen
     * orientation. The size comes from the application context, while the fallback rotation and
     * the requested orientation come from the given activity.
     */
    private void updateScreenSizes(Activity context, int portraitReverseOrLandscapeReverse) {
        // 获取屏幕的原始尺寸
        int currentWidth = DisplayUtils.pxToDp(SWApplication.context, DisplayUtils.getScreenWidth(SWApplication.context));
        int currentHeight = DisplayUtils.pxToDp(SWApplication.context, DisplayUtils.getScreenHeight(SWApplication.context));
        // Actual rotation of the display; kept unless the orientation argument names one of the
        // portrait or landscape modes below.
        int orientation = context.getWindowManager().getDefaultDisplay().getRotation();
        // 3 is the value of ActivityInfo.SCREEN_ORIENTATION_BEHIND, which requestLogin passes on
        // API level 26; it is replaced by the activity's own requested orientation so the switch
        // below can classify it.
        if (portraitReverseOrLandscapeReverse == 3) {
            portraitReverseOrLandscapeReverse = context.getRequestedOrientation();
        }
        // Landscape modes map to ROTATION_90 and portrait modes to ROTATION_180, which the next
        // switch handles like ROTATION_0; any other mode, such as unspecified, keeps the display's
        // rotation.
        switch (portraitReverseOrLandscapeReverse) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                // 横屏模式
                orientation = Surface.ROTATION_90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                // 竖屏模式
                orientation = Surface.ROTATION_180;
                break;
        }
        // 根据当前方向设置基础尺寸
        switch (orientation) {
            // Example: a 1080 x 2400 px screen at density 2.75 is 393 x 873 dp; in portrait the
            // base stays 393 wide and 873 high, while a landscape rotation swaps the two.
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                // 竖屏模式：基础宽度是当前宽度，基础高度是当前高度
                dialogBaseWidth = currentWidth;
                dialogBaseHeight = currentHeight;
                break;
            case Surface.ROTATION_90:
                // 横屏模式：基础宽度是当前高度，基础高度是当前宽度
            case Surface.ROTATION_270:
                // 横屏模式：基础宽度是当前高度，基础高度是当前宽度
                dialogBaseWidth = currentHeight;
                dialogBaseHeight = currentWidth;
                break;
            // Leaves both fields unchanged, which before any earlier call means 0.
            default:
                break;
        }
    }

    /**
     * Loads the library classes, builds the token listener, obtains the helper through the static
     * getInstance, turns on the reporter's logging and sets the SDK info. The activity argument is
     * not used; the helper is created with the application context. Reflective failures are only
     * printed, and if one occurs before getInstance returns, authHelper is not set and later
     * requestLogin calls report onFailed.
     */
    @Override
    public void initSdk(Activity context) {
        try {
            authHelperClass = Class.forName("com.mobile.auth.gatewayauth.PhoneNumberAuthHelper");
            listenerClass = Class.forName("com.mobile.auth.gatewayauth.TokenResultListener");
            // The proxy implements TokenResultListener; each call is routed to invoke, which
            // returns null for every method and ignores names other than onTokenSuccess and
            // onTokenFailed.
            Object listenerProxy = Proxy.newProxyInstance(
                    SWApplication.context.getClassLoader(),
                    new Class[]{listenerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            String methodName = method.getName();
                            if ("onTokenSuccess".equals(methodName)) {
                                // The first argument is passed to the static TokenRet.fromJson;
                                // getDeclaredMethod finds it only if TokenRet itself declares it.
                                String ret = (String) args[0];
                                // TokenRet and its methods are looked up again on every call
                                // rather than cached.
                                Class<?> tokenRetClass = Class.forName("com.mobile.auth.gatewayauth.model.TokenRet");
                                Method fromJsonMethod = tokenRetClass.getDeclaredMethod("fromJson", String.class);
                                Object tokenRet = fromJsonMethod.invoke(null, ret);
                                Method getCodeMethod = tokenRetClass.getMethod("getCode");
                                String code = (String) getCodeMethod.invoke(tokenRet);
                                // Code 600001 is only logged; the page stays open and no callback
                                // runs.
                                if ("600001".equals(code)) {
                                    Log.i("xqx-test","唤起授权页成功："+ret);
                                }
                                // Only on 600000 is the token read, the login page closed and the
                                // token handed to the callback stored by the latest requestLogin;
                                // any other success code is ignored.
                                if ("600000".equals(code)) {
                                    Log.i("xqx-test","获取token成功");
                                    Method getTokenMethod = tokenRetClass.getMethod("getToken");
                                    String token = (String) getTokenMethod.invoke(tokenRet);
                                    // quitLoginPage runs before the callback, so a callback that
                                    // throws still leaves the page closed.
                                    Method quitLoginPageMethod = authHelperClass.getMethod("quitLoginPage");
                                    quitLoginPageMethod.invoke(authHelper);
                                    if(callback!=null){
                                        callback.onTokenReceived(token);
                                    }
                                }
                            } else if ("onTokenFailed".equals(methodName)) {
                                // The helper's loading is hidden before the code is parsed, so it
                                // is cleared even when parsing throws.
                                Method hideLoginLoadingMethod = authHelperClass.getMethod("hideLoginLoading");
                                hideLoginLoadingMethod.invoke(authHelper);
                                String ret = (String) args[0];
                                Class<?> tokenRetClass = Class.forName("com.mobile.auth.gatewayauth.model.TokenRet");
                                Method fromJsonMethod = tokenRetClass.getDeclaredMethod("fromJson", String.class);
                                Object tokenRet = fromJsonMethod.invoke(null, ret);
                                Method getCodeMethod = tokenRetClass.getMethod("getCode");
                                String code = (String) getCodeMethod.invoke(tokenRet);
                                // 700000 reports onError with a fixed message; every other failure
                                // code, including codes this class never names, reports onFailed.
                                if ("700000".equals(code)) {
                                    Log.i("xqx-test","用户取消登录："+ret);
                                    if(callback!=null){
                                        callback.onError("用户取消登录");
                                    }
                                } else {
                                    if(callback!=null){
                                        callback.onFailed();
                                    }
                                }
                                // setLoading is empty in this class, so this call has an effect
                                // only in a subclass that overrides it.
                                setLoading(true);
                            }
                            return null;
                        }
                    }
            );

            // getInstance is static, hence the null target, and receives the application context
            // and the listener proxy.
            Method getInstanceMethod = authHelperClass.getDeclaredMethod("getInstance", Context.class, listenerClass);
            authHelper = getInstanceMethod.invoke(null, SWApplication.context, listenerProxy);

            // The reporter's class is taken from the returned object, so setLoggerEnable is looked
            // up on its runtime type.
            Method getReporterMethod = authHelperClass.getMethod("getReporter");
            Object reporter = getReporterMethod.invoke(authHelper);
            Method setLoggerEnableMethod = reporter.getClass().getMethod("setLoggerEnable", boolean.class);
            setLoggerEnableMethod.invoke(reporter, true);

            // setAuthSDKInfo runs last; a failure in the reporter steps above skips it while
            // authHelper is already set.
            Method setAuthSDKInfoMethod = authHelperClass.getMethod("setAuthSDKInfo", String.class);
            setAuthSDKInfoMethod.invoke(authHelper, authSdkInfo);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // 反射过程中可能出现的异常，如类不存在、方法不存在等
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            // 访问权限问题，如方法不可访问等
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // 反射调用方法时抛出的异常
            e.printStackTrace();
        }
    }
  
    /**
     * Builds the text view that requestLogin registers as the page's custom view: wrap-content
     * width, 50 dp high, centred horizontally, with topMargin given in dp and converted to px
     * here.
     */
    protected View createSwitchAccountView(int topMargin) {
        TextView switchButton = new TextView(SWApplication.context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(SWApplication.context, 50));
        layoutParams.setMargins(0, DisplayUtils.dpToPx(SWApplication.context, topMargin), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE); // 水平居中
        switchButton.setText("切换到账号登录页面");
        switchButton.setTextColor(Color.BLACK); // 设置文本颜色
        switchButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13); // 设置文本大小
        switchButton.setLayoutParams(layoutParams);
        return switchButton;
    }
    /**
     * Left empty; the token listener and the click proxies call it, so an override sees loading
     * switched on after a failed token and off after page clicks.
     */
    @Override
    public void setLoading(boolean loading)
    {
        // 空实现
    }

    /**
     * Stores the callback, configures the helper's page and requests a token; the token itself
     * arrives later through the listener built in initSdk. A null helper, meaning initSdk was not
     * called or failed before getInstance, reports onFailed at once.
     */
    @Override
    public void requestLogin(Activity context,LoginCallback loginCallback) {
        callback = loginCallback;
        if (authHelper != null) {
            try {

                // Its return value is not read, and an exception thrown inside it surfaces as
                // InvocationTargetException, handled below as onFailed.
                Method checkEnvAvailableMethod = authHelperClass.getMethod("checkEnvAvailable");
                checkEnvAvailableMethod.invoke(authHelper);

                Class<?> authUIControlClickListener = Class.forName("com.mobile.auth.gatewayauth.AuthUIControlClickListener");
                // Page click codes: 700000 calls setLoading(false) and closes the page, 700011 and
                // 700010 only call setLoading(false), 700001
                // reports onFailed, and other codes are ignored. This proxy uses the loginCallback
                // argument, not the field.
                Object authUICtrListener = Proxy.newProxyInstance(SWApplication.context.getClassLoader(), new Class[]{authUIControlClickListener}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        String methodName = method.getName();
                        if ("onClick".equals(methodName)) {
                            // The first argument is the click code as a string; a null code would
                            // make the switch throw NullPointerException.
                            String code = (String) args[0];
                            // 处理点击事件
                            switch (code) {
                                case "700000":
                                    setLoading(false);
                                    Method quitLoginPageMethod = authHelperClass.getMethod("quitLoginPage");
                                    quitLoginPageMethod.invoke(authHelper);
                                    break;
                                case "700011":
                                    setLoading(false);
                                    break;
                                case "700010":
                                    setLoading(false);
                                    break;
                                case "700001":
                                    if (loginCallback != null) {
                                        loginCallback.onFailed();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        return null;
                    }
                });

                // The library method is named setUIClickListener; getMethod needs the proxied
                // interface as the exact parameter type.
                Method setAuthUIControlClickListenerMethod = authHelperClass.getMethod("setUIClickListener", authUIControlClickListener);
                setAuthUIControlClickListenerMethod.invoke(authHelper, authUICtrListener);
        
                // The four remove calls run before the switch_msg view is added below, so each
                // request registers its view on a cleared helper.
                Method removeAuthRegisterXmlConfigMethod = authHelperClass.getMethod("removeAuthRegisterXmlConfig");
                removeAuthRegisterXmlConfigMethod.invoke(authHelper);
                Method removeAuthRegisterViewConfigMethod = authHelperClass.getMethod("removeAuthRegisterViewConfig");
                removeAuthRegisterViewConfigMethod.invoke(authHelper);
                Method removePrivacyAuthRegisterViewConfigMethod = authHelperClass.getMethod("removePrivacyAuthRegisterViewConfig");
                removePrivacyAuthRegisterViewConfigMethod.invoke(authHelper);
                Method removePrivacyRegisterXmlConfigMethod = authHelperClass.getMethod("removePrivacyRegisterXmlConfig");
                removePrivacyRegisterXmlConfigMethod.invoke(authHelper);
                
                // Sensor portrait by default; only on API level 26 exactly, not 26 and above,
                // BEHIND is used instead. The same value feeds updateScreenSizes, where BEHIND is
                // replaced by the activity's requested orientation, and setScreenOrientation
                // further down.
                int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
                    //这里的O值是8.0
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
                }
                updateScreenSizes(context, screenOrientation);
                // Dialog size in dp: 80% of the base width, and 65% of the base height minus 50.
                // With a 393 x 873 dp portrait base, width is 314 and height is (int) 567.45 - 50
                // = 517.
                int width = (int) (dialogBaseWidth * 0.80f);
                int height  = (int) (dialogBaseHeight * 0.65f) - 30 - 20;

               
                // Class.newInstance needs a public no-argument constructor; its failures end in
                // the InstantiationException or IllegalAccessException handlers below.
                Class<?> builderClass = Class.forName("com.mobile.auth.gatewayauth.AuthRegisterViewConfig$Builder");
                Class<?> authRegisterViewConfigClass = (Class<?>) Class.forName("com.mobile.auth.gatewayauth.AuthRegisterViewConfig");
                Object builder = builderClass.newInstance();

                // height / 10 is integer division before multiplying, so 517 gives 51 * 6 = 306
                // dp, not 310.
                View sloganView = createSwitchAccountView(height / 10 * 6);
                Method addCustomViewMethod = builderClass.getMethod("setView", View.class);
                addCustomViewMethod.invoke(builder, sloganView);

                Method setRootViewId = builderClass.getMethod("setRootViewId", int.class);
                setRootViewId.invoke(builder, 0);

                // Any onClick on the custom view turns loading off and reports onFailed to this
                // call's loginCallback; other interface methods return null and do nothing.
                Class<?> authCustomInterface = Class.forName("com.mobile.auth.gatewayauth.CustomInterface");
                Object authInterfaceProxy = Proxy.newProxyInstance(
                        SWApplication.context.getClassLoader(),
                        new Class[]{authCustomInterface},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                String methodName = method.getName();
                                if ("onClick".equals(methodName)) {
                                    setLoading(false);
                                    if(loginCallback!=null){
                                        loginCallback.onFailed();
                                    }
                                }
                                return null;
                            }
                        }
                );
                Method setCustomInterface = builderClass.getMethod("setCustomInterface",authCustomInterface);
                setCustomInterface.invoke(builder, authInterfaceProxy);

                Method buildMethod = builderClass.getMethod("build");
                Object authRegisterViewConfig = buildMethod.invoke(builder);

                Method addAuthRegistViewConfigMethod = authHelperClass.getMethod("addAuthRegistViewConfig", String.class, authRegisterViewConfigClass);
                addAuthRegistViewConfigMethod.invoke(authHelper,"switch_msg" ,authRegisterViewConfig);

                Class<?> authUIConfigClass = (Class<?>) Class.forName("com.mobile.auth.gatewayauth.AuthUIConfig");
                Class<?> authUIConfigBuilderClass = (Class<?>) Class.forName("com.mobile.auth.gatewayauth.AuthUIConfig$Builder");

                // Setter results are ignored, so each call must act on this builder itself; create
                // then produces the AuthUIConfig passed to setAuthUIConfig.
                Object uiConfigBuilder = authUIConfigBuilderClass.newInstance();
                Method setPrivacyBeforeMethod = authUIConfigBuilderClass.getMethod("setPrivacyBefore", String.class);
                setPrivacyBeforeMethod.invoke(uiConfigBuilder, "阅读同意");
           
                Method setAppPrivacyOneMethod = authUIConfigBuilderClass.getMethod("setAppPrivacyOne", String.class, String.class);
                // The two agreement links come from SdkConfig.getMetaDataValue with the keys
                // SW_UserAgreement and SW_PrivacyPolicy, read through the activity passed in.
                setAppPrivacyOneMethod.invoke(uiConfigBuilder, "《用户协议》", SdkConfig.getMetaDataValue(context, "SW_UserAgreement"));
           
                Method appPrivacyTwooMethod = authUIConfigBuilderClass.getMethod("setAppPrivacyTwo", String.class, String.class);
                appPrivacyTwooMethod.invoke(uiConfigBuilder, "《隐私政策》", SdkConfig.getMetaDataValue(context, "SW_PrivacyPolicy"));
           
                Method appPrivacyColorMethod = authUIConfigBuilderClass.getMethod("setAppPrivacyColor", int.class, int.class);
                appPrivacyColorMethod.invoke(uiConfigBuilder, Color.GRAY, Color.parseColor("#002E00"));
           
                Method setPrivacyOperatorIndex = authUIConfigBuilderClass.getMethod("setPrivacyOperatorIndex", int.class);
                setPrivacyOperatorIndex.invoke(uiConfigBuilder, 2);
           
                Method setPrivacyStateMethod = authUIConfigBuilderClass.getMethod("setPrivacyState", boolean.class);
                setPrivacyStateMethod.invoke(uiConfigBuilder, false);
           
                // The navigation bar, its return button and the switch-account entry are set
                // hidden; the custom switch_msg view added above is registered separately.
                Method setNavHidden = authUIConfigBuilderClass.getMethod("setNavHidden", boolean.class);
                setNavHidden.invoke(uiConfigBuilder, true);
           
                Method setSwitchAccHidden = authUIConfigBuilderClass.getMethod("setSwitchAccHidden", boolean.class);
                setSwitchAccHidden.invoke(uiConfigBuilder, true);
           
                Method setNavReturnHidden = authUIConfigBuilderClass.getMethod("setNavReturnHidden", boolean.class);
                setNavReturnHidden.invoke(uiConfigBuilder, true);

                Method setDialogBottom = authUIConfigBuilderClass.getMethod("setDialogBottom", boolean.class);
                setDialogBottom.invoke(uiConfigBuilder, false);

                Method setPackageName = authUIConfigBuilderClass.getMethod("setPackageName", String.class);
                setPackageName.invoke(uiConfigBuilder, context.getPackageName());
           
                Method setNavColor = authUIConfigBuilderClass.getMethod("setNavColor", int.class);
                setNavColor.invoke(uiConfigBuilder, Color.TRANSPARENT);
           
                Method setWebNavColor = authUIConfigBuilderClass.getMethod("setWebNavColor", int.class);
                setWebNavColor.invoke(uiConfigBuilder, Color.BLUE);
           
                Method logoOffsetYMethod = authUIConfigBuilderClass.getMethod("setLogoOffsetY", int.class);
                logoOffsetYMethod.invoke(uiConfigBuilder, 0);
           
                Method logoWidthMethod = authUIConfigBuilderClass.getMethod("setLogoWidth", int.class);
                logoWidthMethod.invoke(uiConfigBuilder, 50);
           
                Method logoHeightMethod = authUIConfigBuilderClass.getMethod("setLogoHeight", int.class);
                logoHeightMethod.invoke(uiConfigBuilder, 50);

                Method setNumFieldOffsetY = authUIConfigBuilderClass.getMethod("setNumFieldOffsetY", int.class);
                // Vertical offsets scale with height / 10: for height 517, which gives 51, the
                // number field sits at 61, the slogan at 153, the login button at 204 and the
                // switch view at 306.
                setNumFieldOffsetY.invoke(uiConfigBuilder, height / 10 + 10);

                Method setNumberSizeDp = authUIConfigBuilderClass.getMethod("setNumberSizeDp", int.class);
                setNumberSizeDp.invoke(uiConfigBuilder, 17);        

                Method setLogoImgPath = authUIConfigBuilderClass.getMethod("setLogoImgPath", String.class);
                setLogoImgPath.invoke(uiConfigBuilder, "sw_png_float_icon");


                // (int) (51 * 1.2) = 61, so the button is 61 high; its width is the dialog width
                // minus 30, matching the 15 margin on each side.
                int loginBtnHeight = (int) (height / 10 * 1.2);
                Method setLogBtnWidth = authUIConfigBuilderClass.getMethod("setLogBtnWidth", int.class);
                setLogBtnWidth.invoke(uiConfigBuilder, width - 30);               
                Method setLogBtnMarginLeftAndRight = authUIConfigBuilderClass.getMethod("setLogBtnMarginLeftAndRight", int.class);       
                setLogBtnMarginLeftAndRight.invoke(uiConfigBuilder, 15);
                Method setLogBtnHeight = authUIConfigBuilderClass.getMethod("setLogBtnHeight", int.class);
                setLogBtnHeight.invoke(uiConfigBuilder, loginBtnHeight);
                Method setLogBtnTextSizeDp = authUIConfigBuilderClass.getMethod("setLogBtnTextSizeDp", int.class);
                setLogBtnTextSizeDp.invoke(uiConfigBuilder, 16);
                Method setLogBtnBackgroundPath = authUIConfigBuilderClass.getMethod("setLogBtnBackgroundPath", String.class);
                setLogBtnBackgroundPath.invoke(uiConfigBuilder, "sw_onekey_login_btn_bg");
                Method setLogBtnOffsetY = authUIConfigBuilderClass.getMethod("setLogBtnOffsetY", int.class);
                setLogBtnOffsetY.invoke(uiConfigBuilder, height / 10 * 4);
           
                // The slogan text and page background are fixed here; only sizes and offsets
                // depend on the screen.
                Method setSloganText = authUIConfigBuilderClass.getMethod("setSloganText", String.class);
                setSloganText.invoke(uiConfigBuilder, "为了您的账号安全，请先绑定手机号");
                Method setPageBackgroundPath = authUIConfigBuilderClass.getMethod("setPageBackgroundPath", String.class);
                setPageBackgroundPath.invoke(uiConfigBuilder, "sw_onekey_dialog_page_background");

                Method setSloganOffsetY = authUIConfigBuilderClass.getMethod("setSloganOffsetY", int.class);
                setSloganOffsetY.invoke(uiConfigBuilder, height / 10 * 3);

                Method setSloganTextSizeDp = authUIConfigBuilderClass.getMethod("setSloganTextSizeDp", int.class);
                setSloganTextSizeDp.invoke(uiConfigBuilder, 11);
              
                // Enter and exit animations receive the same pair, in_activity then out_activity,
                // and the privacy alert below uses the same two names.
                Method setAuthPageActIn = authUIConfigBuilderClass.getMethod("setAuthPageActIn", String.class, String.class);   
                setAuthPageActIn.invoke(uiConfigBuilder, "in_activity", "out_activity");
                Method setAuthPageActOut = authUIConfigBuilderClass.getMethod("setAuthPageActOut", String.class, String.class);
                setAuthPageActOut.invoke(uiConfigBuilder, "in_activity", "out_activity");
                Method setVendorPrivacyPrefix = authUIConfigBuilderClass.getMethod("setVendorPrivacyPrefix", String.class);
                setVendorPrivacyPrefix.invoke(uiConfigBuilder, "《");
                Method setVendorPrivacySuffix = authUIConfigBuilderClass.getMethod("setVendorPrivacySuffix", String.class);
                setVendorPrivacySuffix.invoke(uiConfigBuilder, "》");
                // setDialogWidth and setDialogHeight take the dp sizes computed above, for example
                // 314 x 517.
                Method setDialogWidth = authUIConfigBuilderClass.getMethod("setDialogWidth", int.class);
                setDialogWidth.invoke(uiConfigBuilder, width);

                Method setDialogHeight = authUIConfigBuilderClass.getMethod("setDialogHeight", int.class);
                setDialogHeight.invoke(uiConfigBuilder, height);

                Method setTapAuthPageMaskClosePage = authUIConfigBuilderClass.getMethod("setTapAuthPageMaskClosePage", boolean.class);
                setTapAuthPageMaskClosePage.invoke(uiConfigBuilder, true);

                // The page receives the orientation chosen before updateScreenSizes, not the one
                // it may have substituted: on API level 26 that is BEHIND itself.
                Method setScreenOrientation = authUIConfigBuilderClass.getMethod("setScreenOrientation", int.class);
                setScreenOrientation.invoke(uiConfigBuilder, screenOrientation);

                Method setPrivacyAlertIsNeedShow = authUIConfigBuilderClass.getMethod("setPrivacyAlertIsNeedShow", boolean.class);
                setPrivacyAlertIsNeedShow.invoke(uiConfigBuilder, true);

                Method setPrivacyAlertIsNeedAutoLogin = authUIConfigBuilderClass.getMethod("setPrivacyAlertIsNeedAutoLogin", boolean.class);
                setPrivacyAlertIsNeedAutoLogin.invoke(uiConfigBuilder, true);

                Method setPrivacyAlertMaskIsNeedShow = authUIConfigBuilderClass.getMethod("setPrivacyAlertMaskIsNeedShow", boolean.class);
                setPrivacyAlertMaskIsNeedShow.invoke(uiConfigBuilder, true);

                Method setPrivacyAlertAlignment = authUIConfigBuilderClass.getMethod("setPrivacyAlertAlignment", int.class);
                setPrivacyAlertAlignment.invoke(uiConfigBuilder, Gravity.CENTER);
                Method setPrivacyAlertBackgroundColor = authUIConfigBuilderClass.getMethod("setPrivacyAlertBackgroundColor", int.class);
                setPrivacyAlertBackgroundColor.invoke(uiConfigBuilder, Color.WHITE);
                Method setPrivacyAlertOneColor = authUIConfigBuilderClass.getMethod("setPrivacyAlertOneColor", int.class);
                setPrivacyAlertOneColor.invoke(uiConfigBuilder, Color.BLUE);
                Method setPrivacyAlertTwoColor = authUIConfigBuilderClass.getMethod("setPrivacyAlertTwoColor", int.class);
                setPrivacyAlertTwoColor.invoke(uiConfigBuilder, Color.BLACK);

                Method setPrivacyAlertThreeColor = authUIConfigBuilderClass.getMethod("setPrivacyAlertThreeColor", int.class);
                setPrivacyAlertThreeColor.invoke(uiConfigBuilder, Color.GRAY);

                Method setPrivacyAlertOperatorColor = authUIConfigBuilderClass.getMethod("setPrivacyAlertOperatorColor", int.class);
                setPrivacyAlertOperatorColor.invoke(uiConfigBuilder, Color.RED);

                Method setPrivacyAlertTitleColor = authUIConfigBuilderClass.getMethod("setPrivacyAlertTitleColor", int.class);
                setPrivacyAlertTitleColor.invoke(uiConfigBuilder, Color.BLACK);

                Method setPrivacyAlertContentColor = authUIConfigBuilderClass.getMethod("setPrivacyAlertContentColor", int.class);
                setPrivacyAlertContentColor.invoke(uiConfigBuilder, Color.GREEN);

                Method setPrivacyAlertContentBaseColor = authUIConfigBuilderClass.getMethod("setPrivacyAlertContentBaseColor", int.class);
                setPrivacyAlertContentBaseColor.invoke(uiConfigBuilder, Color.GRAY);

                Method setPrivacyAlertBtnTextColor  = authUIConfigBuilderClass.getMethod("setPrivacyAlertBtnTextColor", int.class);
                setPrivacyAlertBtnTextColor.invoke(uiConfigBuilder, Color.WHITE);

                Method setPrivacyAlertContentAlignment = authUIConfigBuilderClass.getMethod("setPrivacyAlertContentAlignment", int.class);
                setPrivacyAlertContentAlignment.invoke(uiConfigBuilder, Gravity.CENTER);

                //隐私弹窗尺寸
                Method setPrivacyAlertWidth = authUIConfigBuilderClass.getMethod("setPrivacyAlertWidth", int.class);
                // The privacy alert reuses the dialog's width and height, so both share one size.
                setPrivacyAlertWidth.invoke(uiConfigBuilder, width);

                Method setPrivacyAlertHeight = authUIConfigBuilderClass.getMethod("setPrivacyAlertHeight", int.class);
                setPrivacyAlertHeight.invoke(uiConfigBuilder, height);

                //隐私弹窗文字大小
                Method setPrivacyAlertTitleTextSize = authUIConfigBuilderClass.getMethod("setPrivacyAlertTitleTextSize", int.class);
                // Text sizes and margins of the privacy alert are fixed numbers and do not scale
                // with the screen.
                setPrivacyAlertTitleTextSize.invoke(uiConfigBuilder, 15);

                Method setPrivacyAlertContentTextSize = authUIConfigBuilderClass.getMethod("setPrivacyAlertContentTextSize", int.class);
                setPrivacyAlertContentTextSize.invoke(uiConfigBuilder, 12);

                //隐私弹窗边距
                Method setPrivacyAlertContentHorizontalMargin = authUIConfigBuilderClass.getMethod("setPrivacyAlertContentHorizontalMargin", int.class);
                setPrivacyAlertContentHorizontalMargin.invoke(uiConfigBuilder, 40);

                Method setPrivacyAlertContentVerticalMargin = authUIConfigBuilderClass.getMethod("setPrivacyAlertContentVerticalMargin", int.class);
                setPrivacyAlertContentVerticalMargin.invoke(uiConfigBuilder, 30);

                //隐私弹窗圆角
                Method setPrivacyAlertCornerRadiusArray = authUIConfigBuilderClass.getMethod("setPrivacyAlertCornerRadiusArray", int[].class);
                // The cast to Object makes the int array the single argument of invoke's varargs
                // parameter.
                setPrivacyAlertCornerRadiusArray.invoke(uiConfigBuilder, (Object) new int[]{10, 10, 10, 10});

                Method setPrivacyAlertBtnTextColorPath  = authUIConfigBuilderClass.getMethod("setPrivacyAlertBtnTextColorPath", String.class);
                setPrivacyAlertBtnTextColorPath.invoke(uiConfigBuilder, "privacy_alert_btn_color");

                Method setPrivacyAlertEntryAnimationMethod = authUIConfigBuilderClass.getMethod("setPrivacyAlertEntryAnimation", String.class);
                setPrivacyAlertEntryAnimationMethod.invoke(uiConfigBuilder, "in_activity");

                Method setPrivacyAlertExitAnimationMethod = authUIConfigBuilderClass.getMethod("setPrivacyAlertExitAnimation", String.class);
                setPrivacyAlertExitAnimationMethod.invoke(uiConfigBuilder, "out_activity");

                // create builds the AuthUIConfig, and setAuthUIConfig applies it to the helper
                // before the token request.
                Method createMethod = authUIConfigBuilderClass.getMethod("create");
                Object config = createMethod.invoke(uiConfigBuilder);
                
                Method setAuthUIConfig = authHelperClass.getMethod("setAuthUIConfig", authUIConfigClass);
                setAuthUIConfig.invoke(authHelper, config);

                // These settings are made on the helper after the UI config and before the token
                // request at the end.
                Method userControlAuthPageCancelMethod = authHelperClass.getMethod("userControlAuthPageCancel");
                userControlAuthPageCancelMethod.invoke(authHelper);

                // getMethod matches names exactly, so this spelling must stay as written.
                Method keepAuthPageLandscapeFullSreen = authHelperClass.getMethod("keepAuthPageLandscapeFullSreen", boolean.class);
                keepAuthPageLandscapeFullSreen.invoke(authHelper, true);

                Method keepAllPageHideNavigationBar = authHelperClass.getMethod("keepAllPageHideNavigationBar");
                keepAllPageHideNavigationBar.invoke(authHelper);

                Method expandAuthPageCheckedScope = authHelperClass.getMethod("expandAuthPageCheckedScope", boolean.class);
                expandAuthPageCheckedScope.invoke(authHelper, true);
                // 启动授权页，超时 2000ms
                Method getLoginTokenMethod = authHelperClass.getMethod("getLoginToken", Context.class, int.class);
                getLoginTokenMethod.invoke(authHelper,context, 2000);

            } catch (IllegalAccessException e) {
                // 访问权限问题，如方法不可访问等
                e.printStackTrace();
                // Each reflective failure in the request is printed and reported as onFailed to
                // this call's callback, while steps that ran before it, such as the click listener
                // or the removals, stay applied. Only these checked reflective exceptions are
                // handled; a RuntimeException from a cast or the library passes to the caller.
                if (loginCallback != null) {
                    loginCallback.onFailed();
                }
            } catch (InvocationTargetException e) {
                // 反射调用方法时抛出的异常
                e.printStackTrace();
                if (loginCallback != null) {
                    loginCallback.onFailed();
                }
            } catch (NoSuchMethodException e) {
                // 反射过程中可能出现的异常，如方法不存在等
                e.printStackTrace();
                if (loginCallback != null) {
                    loginCallback.onFailed();
                }
            } catch (ClassNotFoundException e) {
                // 反射过程中可能出现的异常，如类不存在等
                e.printStackTrace();
                if (loginCallback != null) {
                    loginCallback.onFailed();
                }
            } catch (InstantiationException e) {
                // 反射过程中可能出现的异常，如实例化失败等
                e.printStackTrace();
                if (loginCallback != null) {
                    loginCallback.onFailed();
                }
            }
        } else {
            // Reached when authHelper is null, so no library call is made and the failure is
            // reported during this call.
            if (loginCallback != null) {
                loginCallback.onFailed();
            }
        }
    }
}
