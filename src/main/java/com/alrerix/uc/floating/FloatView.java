package com.alrerix.uc.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.uc.config3.GameConfigTask;
import com.alrerix.uc.core.ResourceUtil;
import com.alrerix.uc.core.SdkLog;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.SpUtil;
import com.alrerix.uc.core.ToastUtils;
import com.alrerix.uc.gift.Coupon;
import com.alrerix.uc.gift.CouponListTask;
import com.alrerix.uc.gift.Gift;
import com.alrerix.uc.gift.GiftTask;
import com.alrerix.uc.net.NetworkClient;
import com.alrerix.uc.notch.NotchProvider;
import com.alrerix.uc.service.CustomerServiceTask;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a floating, movable button view in the SDK. It allows the user
 * to move the button freely on screen.
 */
public class FloatView extends LinearLayout {

    //icon view
    private final ImageView iconView;
    //red point view
    private final ImageView redPointView;
    // Offset of the touch within the view, used to maintain position during drag
    private float touchOffsetX, touchOffsetY;
    // Raw coordinates of the touch down event
    private float downRawX, downRawY;
    // Current raw coordinates of touch event
    private float touchRawX, touchRawY;
    // Desired size of the floating view in pixels
    private int viewSize = dpToPx(65);
    // Flag indicating whether the window is attached to the WindowManager
    private boolean attachedToWindow;
    // Window manager and layout parameters for floating window
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    // Animators for ui effects
    private ValueAnimator bounceAnimator;
    private ValueAnimator dockAnimator;
    private ValueAnimator snapAnimator;
    private ObjectAnimator rotationAnimator;
    private AnimatorSet animatorSet;
    // Timers to manage auto operations
    private Timer hideTimer;
    private Timer autoDockTimer;
    // Activity context
    private Activity activity;
    // Static dimensions of the view
    public static int viewWidth;
    public static int viewHeight;
    // Maximum change in X and Y, used to tell a click from a drag
    private float maxDeltaX = 0.0f;
    private float maxDeltaY = 0.0f;
    // Flag to determine whether the view should auto hide
    private boolean autoHideArmed = false;
    private static int baseSize;
    // Helper for notch/safe area metrics
    private NotchProvider safeAreaHelper;
    // View location on screen, including any safe area offsets
    private int[] locationOnScreen;
    // Visible window frame not covered by system UI or notches
    private Rect safeAreaRect;
    // Flag to determine if view is docked left or right horizontally
    private boolean dockedLeft = true;

    /**
     * Constructs the {@code FloatView} with the given activity context.
     * This inflates the layout, loads the icon and checks whether the red point should be shown.
     *
     * @param activity The activity instance in which this floating view is hosted.
     */
    public FloatView(Activity activity) {
        super(activity);
        this.activity = activity;
        windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Inflate the layout for this view
        int smallCircleIcon = ResourceUtil.getLayoutRes(this.activity, "sw_float_small_view");
        LayoutInflater.from(this.activity).inflate(smallCircleIcon, this);
        // Find views in layout
        iconView = findViewById(ResourceUtil.getIdRes(this.activity, "id_bok_float_view_icon"));
        redPointView = findViewById(ResourceUtil.getIdRes(this.activity, "id_bok_float_view_red_point"));
        // Initialize static view size
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        // These fields are static, so the view constructed last sets the size used by every
        // FloatView.
        viewWidth = params.width;
        viewHeight = params.height;
        // Adjust window size for docking if needed
        if (windowParams != null) {
            windowParams.width = viewWidth;

            // Don't take focus, pass outside touches through and allow placement beyond the screen limits
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

            windowManager.updateViewLayout(this, windowParams);
        }
        // Start automatic docking logic
        scheduleAutoDock();

        // dockAndSpin reads safeAreaRect, but it only runs from the timer at least 3 s later on
        // the UI thread. Setting these after scheduleAutoDock is therefore in time.
        safeAreaHelper = NotchProvider.forActivity(this.activity);
        locationOnScreen = safeAreaHelper.getWindowOffset();
        safeAreaRect = safeAreaHelper.getVisibleFrame();

        //get network icon
        NetworkClient.loadFloatIcon(new ICallback<Bitmap>() {
            @Override
            public void onPositive(Bitmap data) {
                iconView.setImageBitmap(data);
            }

            @Override
            public void onNegative(Bundle data) {
                iconView.setImageResource(ResourceUtil.getDrawableRes(getContext(), "sw_png_float_icon"));
            }

        });
        //get gift list
        if (!SdkSessionManager.getInstance().isPtbRebateEnabled()) {
            NetworkClient.request(new GiftTask(this.activity), new ICallback<String>() {
                @Override
                public void onPositive(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String giftList = jsonObject.optString("giftlist");
                        if (!TextUtils.isEmpty(giftList)) {
                            List<Gift> gifts = NetworkClient.gson.fromJson(giftList, new TypeToken<List<Gift>>() {
                            }.getType());
                            if (gifts.size() > 0) {
                                showRedPoint();
                            } else {
                                //Check voucher information
                                checkCouponList();
                            }
                        } else {
                            // An empty or missing giftlist moves on to the coupon check, the same
                            // as an empty list.
                            checkCouponList();
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }

                @Override
                public void onNegative(Bundle data) {

                }
            });
        }
    }

    /**
     * Updates the global window position based on the latest coordinates
     */
    private void updateWindowPosition() {
        // x is the raw finger position minus the window's screen offset, minus where the finger
        // sits inside the view. For example, rawX 500, offset 80 and touchOffsetX 30 give x = 390.
        // Only y is clamped; x may run past the edges.
        windowParams.x = (int) (touchRawX - locationOnScreen[0] - touchOffsetX);
        int newY = (int) (touchRawY - locationOnScreen[1] - touchOffsetY);

        // Ensure the Y coordinate stays within the application's visible display area
        int maxTop = safeAreaRect.top;
        // y is kept between the safe area top and (bottom - viewHeight). For example, top 0,
        // bottom 1080 and viewHeight 150 allow y from 0 to 930.
        int maxBottom = safeAreaRect.bottom - FloatView.viewHeight;

        if (newY < maxTop) {
            newY = maxTop;
        } else if (newY > maxBottom) {
            newY = maxBottom;
        }
        windowParams.y = newY;
        windowManager.updateViewLayout(this, windowParams);
    }

    /**
     * Dynamically adjusts the size of the icon
     */
    private void resizeIcon(int newIconWidth, int newIconHeight) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
        layoutParams.width = newIconWidth;
        layoutParams.height = newIconHeight;
        iconView.setLayoutParams(layoutParams);

        if (attachedToWindow) {
            // Make sure to call updateViewLayout after changing the x position
            // To ensure that the visual position is indeed at the edge after resizing
            int screenCenter = getResources().getDisplayMetrics().widthPixels / 2; //Horizontal screen center
            // The view stays on the left only when it was docked left and still sits in the left
            // half. Otherwise its right side is aligned with the safe area's right edge, using the
            // new width.
            if (dockedLeft && windowParams.x <= screenCenter) {
                windowParams.x = safeAreaRect.left;
            } else {
                windowParams.x = safeAreaRect.right - newIconWidth; /*Keep the right side against the screen edge*/
            }
            windowManager.updateViewLayout(this, windowParams);
        }
    }

    /**
     * Schedules the view to automatically hide after a delay (3 seconds).
     */
    private void scheduleAutoHide() {
        // Any earlier hide timer is cancelled, so each call restarts the 3000 ms countdown.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Like the auto-dock, the hide work is posted to the UI thread from the timer
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!autoHideArmed) return;
                        // Resize the icon
                        resizeIcon(dpToPx(45), dpToPx(55));
                        // Reload the icon
                        NetworkClient.loadFloatIcon(new ICallback<Bitmap>() {
                            @Override
                            public void onPositive(Bitmap data) {
                                iconView.setImageBitmap(data);
                            }

                            @Override
                            public void onNegative(Bundle data) {
                                iconView.setImageResource(ResourceUtil.getDrawableRes(getContext(), "sw_png_float_icon"));
                            }
                        });
                        disableAndDim();
                    }
                });
            }
        }, 3000);
    }

    /**
     * Snaps the floating button to the nearest edge (left or right) based on current X position.
     */
    private void snapToEdge() {
        int targetX;
        if (windowParams.x <= (safeAreaRect.right - safeAreaRect.left) / 2) {
            targetX = safeAreaRect.left;
        } else {
            targetX = safeAreaRect.right - viewWidth;
        }
        // Create a pull-up animation
        animatorSet = new AnimatorSet();
        snapAnimator = ValueAnimator.ofInt(targetX, targetX);
        snapAnimator.setDuration(300);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // updateViewLayout throws IllegalArgumentException for a view that is not added to
                // the WindowManager. Updates that arrive after release() are therefore dropped.
                if (!attachedToWindow) return;
                windowParams.x = (int) valueAnimator.getAnimatedValue();
                windowManager.updateViewLayout(FloatView.this, windowParams);
            }
        });
        animatorSet.playSequentially(snapAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //make transparent icon
                setAlpha(0.5f);
            }
        });
        animatorSet.start();
    }

    /**
     * Disables interaction with the icon and dims the view.
     */
    private void disableAndDim() {
        autoHideArmed = false;
        iconView.setOnClickListener(null);
        iconView.setClickable(false);
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        // Keep semi-transparent
        setAlpha(0.5f);
    }

    // ---- API ASYNC --- //
    private void checkCouponList() {
        NetworkClient.request(new CouponListTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String couponList = jsonObject.optString("couponlist");
                    if (!TextUtils.isEmpty(couponList)) {
                        List<Coupon> coupons = NetworkClient.gson.fromJson(couponList, new TypeToken<List<Coupon>>() {
                        }.getType());
                        if (coupons.size() > 0) {
                            showRedPoint();
                        } else {
                            //Check questionnaire information
                            checkQuestionnaire();
                        }
                    } else {
                        checkQuestionnaire();
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }

            @Override
            public void onNegative(Bundle data) {

            }
        });
    }

    /**
     * Perform rotation, then slide the view half past the nearest edge
     */
    private void dockAndSpin() {
        int startX;
        int targetX;
        // windowParams.x is the window's left edge, compared with half the safe area's width. For
        // example, left 0 and right 2340 split at 1170.
        if (windowParams.x <= (safeAreaRect.right - safeAreaRect.left) / 2) {
            startX = safeAreaRect.left;
            // The window slides so that half of it hangs past the edge. For example, left 0 and
            // viewWidth 150 give x = -75. The FLAG_LAYOUT_NO_LIMITS placement relies on this.
            targetX = safeAreaRect.left - FloatView.viewWidth / 2;
        } else {
            startX = safeAreaRect.right - FloatView.viewWidth;
            targetX = safeAreaRect.right - FloatView.viewWidth / 2;
        }

        animatorSet = new AnimatorSet();

        // Initialize the rotation animation only if it is null
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(FloatView.this, "rotation", 0f, 360f).setDuration(600);
        }

        // Create the snap animation each time anew
        snapAnimator = ValueAnimator.ofInt(startX, targetX);
        snapAnimator.setDuration(300);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (!attachedToWindow) return;
                windowParams.x = (int) valueAnimator.getAnimatedValue();
                windowManager.updateViewLayout(FloatView.this, windowParams);
            }
        });

        // Play rotation followed by snap
        animatorSet.playSequentially(rotationAnimator, snapAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Make the icon semi-transparent after the animation completion
                setAlpha(0.5f);
            }
        });
        animatorSet.start();
    }

    /**
     * Schedule an automatic docking and rotating animation
     */
    private void scheduleAutoDock() {
        // Any pending dock is cancelled first, so at most one auto-dock is ever queued. A
        // cancelled Timer cannot be reused, so a new one is created.
        if (autoDockTimer != null) {
            autoDockTimer.cancel();
            autoDockTimer = null;
        }

        autoDockTimer = new Timer();
        autoDockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread. Views and the WindowManager
                // must be touched on the UI thread, so the work is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Trigger the docking and rotation animation
                        dockAndSpin();
                    }
                });
            }
        }, 3000);
    }

    private void checkQuestionnaire() {
        NetworkClient.request(new GameConfigTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String questionnaire = jsonObject.optString("questionnaire");
                    // The flag is stored per user id, so marking the questionnaire as seen for one
                    // account does not hide the point for another.
                    boolean questionnaireCache = SpUtil.getBoolean(activity, SpUtil.getUserId(activity) + "_questionnaireCache");
                    if (!TextUtils.isEmpty(questionnaire) && !questionnaireCache) {
                        showRedPoint();
                    } else {
                        //Check customer service information about QQ group
                        checkQqGroup();
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }

            @Override
            public void onNegative(Bundle data) {

            }
        }, false);
    }

    private void checkQqGroup() {
        NetworkClient.request(new CustomerServiceTask(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                // An empty response, a missing info field or a missing group key all hide the red
                // point rather than leaving it unchanged.
                if (TextUtils.isEmpty(data)) {
                    redPointView.setVisibility(View.INVISIBLE);
                    return;
                }

                SdkLog.debug("客服接口返回信息 ==》 " + data);

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String info = jsonObject.optString("info");
                    if (TextUtils.isEmpty(info)) {
                        redPointView.setVisibility(View.INVISIBLE);
                        return;
                    }
                    JSONObject qq_inf = new JSONObject(info);
                    String QQGroupKey = qq_inf.optString("QQGroupKey");
                    if (!TextUtils.isEmpty(QQGroupKey)) {
                        String userId = SpUtil.getUserId(activity);
                        // The dot is shown only while this per-user flag is false.
                        boolean qqGroupCache = SpUtil.getBoolean(activity, userId + "_qqGroupKeyCache");
                        if (qqGroupCache) {
                            redPointView.setVisibility(View.INVISIBLE);
                        } else {
                            //show qq group icon
                            showRedPoint();
                        }
                    } else {
                        redPointView.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNegative(Bundle data) {

            }
        }, false);
    }

    /**
     * Handles the bounce animation when the user releases the button after dragging.
     * The button bounces to the nearest edge and schedules auto dock.
     */
    private void bounceToEdge() {
        // Calculate the center point of the view during the drag process (in scene coordinates)
        int centerX = (int) (touchRawX - locationOnScreen[0] - touchOffsetX) + viewWidth / 2;
        // Calculate the target edge position based on the position of the center point.
        int startX = (int) (touchRawX - locationOnScreen[0] - touchOffsetX);
        int targetX;
        if (centerX <= (safeAreaRect.left + safeAreaRect.right) / 2) {
            targetX = safeAreaRect.left;
            // dockedLeft is remembered so that resizeIcon later keeps the view on the same side.
            dockedLeft = true;
        } else {
            targetX = safeAreaRect.right - viewWidth;
            dockedLeft = false;
        }
        bounceAnimator = ValueAnimator.ofInt(startX, targetX);
        bounceAnimator.setDuration(500);
        bounceAnimator.setInterpolator(new BounceInterpolator());
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (!attachedToWindow) return;
                windowParams.x = (int) valueAnimator.getAnimatedValue();
                windowManager.updateViewLayout(FloatView.this, windowParams);
            }
        });
        bounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // ACTION_DOWN cancelled the auto-dock timer, so it is re-armed only once the
                // bounce has finished.
                scheduleAutoDock();
            }
        });
        bounceAnimator.start();
    }

    /**
     * Shows the red point indicator on the floating button.
     */
    private void showRedPoint() {
        redPointView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles logic when the floating button is clicked.
     * It moves the button's x position to the nearest edge
     * and navigates to the SDK center.
     */
    private void onIconClick() {
        // Only windowParams is changed here. The new x takes effect at the next updateViewLayout
        // or when the window is added again.
        if (windowParams.x <= (safeAreaRect.right - safeAreaRect.left) / 2) {
            windowParams.x = safeAreaRect.left;
        } else {
            windowParams.x = safeAreaRect.right - viewWidth;
        }
        // Without a logged-in user, only a toast is shown and the floating window stays visible.
        if (SdkSessionManager.getInstance().getUser() == null) {
            ToastUtils.showToast(activity, "账号已退出，请重新登录游戏");
            return;
        }
        FloatManager.openSdkCenterOnUiThread(activity);
        FloatManager.hideFloatWindow(activity.getApplicationContext());
    }

    /**
     * @return window params for floating window
     */
    public WindowManager.LayoutParams getParams() {
        return windowParams;
    }


    /**
     * @return The current safe area in window coordinates (left, top, right, bottom)
     */
    public Rect getWindowSafeArea() {
        return safeAreaRect;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or resizing changes the window offset and visible frame, so both are re-read
        // here.
        locationOnScreen = safeAreaHelper.getWindowOffset();
        safeAreaRect = safeAreaHelper.getVisibleFrame();
    }

    /**
     * Drags the view on move; on release it either handles a click or bounces to the nearest edge.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Cancel any ongoing animations
                if (bounceAnimator != null) {
                    bounceAnimator.cancel();
                    bounceAnimator = null;
                }
                if (animatorSet != null) {
                    // end() rather than cancel() jumps the set to its final values and fires its
                    // end listener, which sets alpha to 0.5f. This must run before the opacity
                    // check below, or the listener would dim the view again after it had been
                    // restored.
                    animatorSet.end();
                    animatorSet = null;
                }
                if (dockAnimator != null) {
                    dockAnimator.cancel();
                    dockAnimator = null;
                }
                // Cancel auto dock timer while interacting
                if (autoDockTimer != null) {
                    autoDockTimer.cancel();
                    autoDockTimer = null;
                }
                // Restore opacity
                if (getAlpha() == 0.5f) {
                    // Docking and dimming set exactly 0.5f, so this exact float comparison matches
                    // that dimmed state and leaves any other alpha as it is.
                    setAlpha(1.0f);
                }

                // Record touch and view offsets
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                touchRawX = event.getRawX();
                touchRawY = event.getRawY();
                // Update location info
                locationOnScreen = safeAreaHelper.getWindowOffset();
                safeAreaRect = safeAreaHelper.getVisibleFrame();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                touchRawX = event.getRawX();
                touchRawY = event.getRawY();

                float deltaX = Math.abs(touchRawX - downRawX);
                float deltaY = Math.abs(touchRawY - downRawY);

                // Keeps the largest delta reached during this gesture. Both values start at 0 and
                // are reset on ACTION_UP, so each gesture is judged on its own.
                maxDeltaX = (maxDeltaX > deltaX) ? maxDeltaX : deltaX;
                maxDeltaY = (maxDeltaY > deltaY) ? maxDeltaY : deltaY;

                updateWindowPosition();
                break;
            }

            case MotionEvent.ACTION_UP: {
                touchRawX = event.getRawX();
                touchRawY = event.getRawY();

                float deltaX = Math.abs(touchRawX - downRawX);
                float deltaY = Math.abs(touchRawY - downRawY);

                maxDeltaX = (maxDeltaX > deltaX) ? maxDeltaX : deltaX;
                maxDeltaY = (maxDeltaY > deltaY) ? maxDeltaY : deltaY;

                // Click if movement is small (threshold: 5 px)
                if (maxDeltaX <= 5 && maxDeltaY <= 5) {
                    onIconClick();
                } else {
                    bounceToEdge();
                }
                // Reset movement tracking
                maxDeltaX = 0.0f;
                maxDeltaY = 0.0f;
                break;
            }
            default: {
                break;
            }
        }
        // Consuming every event, ACTION_DOWN included, is what makes the view receive the
        // ACTION_MOVE and ACTION_UP that follow.
        return true;
    }

    /**
     * Cancels the animations and the auto dock timer and marks the view as detached.
     */
    public void release() {
        if (bounceAnimator != null) bounceAnimator.cancel();
        if (rotationAnimator != null) rotationAnimator.cancel();
        if (snapAnimator != null) snapAnimator.cancel();
        if (animatorSet != null) animatorSet.cancel();
        if (dockAnimator != null) dockAnimator.cancel();
        if (autoDockTimer != null) {
            autoDockTimer.cancel();
            autoDockTimer = null;
        }
        // The flag is cleared last, so any animation frame still delivered skips updateViewLayout.
        setAttachedToWindow(false);
    }

    /**
     * Sets the flag indicating whether the view is currently attached to the WindowManager.
     */
    public void setAttachedToWindow(boolean attached) {
        this.attachedToWindow = attached;
    }

    /**
     * Sets new window layout parameters (used when WindowManager is updated)
     */
    public void setParams(WindowManager.LayoutParams newParams) {
        this.windowParams = newParams;
    }

    /**
     * Converts dp to pixels according to device density.
     */
    protected final int dpToPx(int dp) {
        // Uses the system display metrics, so it is usable from field initializers before the
        // constructor body runs. Adding 0.5f rounds to the nearest pixel: 65dp at density 2.75 is
        // 178.75, which becomes 179.
        return (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }
}
