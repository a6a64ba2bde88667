/*
 * Draggable floating icon shown in its own window through WindowManager: it follows the finger,
 * snaps to the nearer side of the safe area on release, and after three idle seconds spins and
 * slides half out of view at half opacity. Touch events fill rawX/rawY and the touch offsets,
 * which updatePosition and animateToEdge turn into layoutParams.x/y relative to the visible offset
 * reported by NotchProvider. The snap animation ends by restarting the hide timer, whose task runs
 * dockHalfHidden on the UI thread, and a new touch cancels both the timer and any running
 * animation. setParams must be called before touches arrive or the first timer run, and
 * releaseAnimations clears the attached flag so animation listeners stop updating a removed
 * window.
 */
package com.alrerix.package_.cppkgkkk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrerix.package_.util.ResourceUtil;
import com.alrerix.package_.util.SdkSession;
import com.alrerix.package_.util.ToastUtil;
import com.alrerix.package_.notch.NotchProvider;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 可拖动的悬浮浮标
 */
public class FloatView extends LinearLayout {
    /**
     * 记录小悬浮窗的宽度
     */
    public static int viewWidth;

    /**
     * 记录小悬浮窗的高度
     */
    public static int viewHeight;
    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    public float rawX;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    public float rawY;
    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    public float touchOffsetX;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    public float touchOffsetY;
    /**
     * 刚开始按下手指时的横向坐标
     */
    public float downRawX;
    /**
     * 刚开始按下手指时的纵向坐标
     */
    public float downRawY;
    /**
     * 悬浮窗的窗体参数
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * 悬浮窗的图标
     */
    public final ImageView iconView;
    /**
     * The largest offset from the down point during the current gesture. It is cleared on
     * ACTION_UP and ACTION_CANCEL.
     */
    public float maxMoveX;
    public float maxMoveY;
    /**
     * Rotate-then-slide set built by dockHalfHidden; its end listener drops alpha to 0.5.
     */
    public AnimatorSet animatorSet;
    public WindowManager windowManager;
    public ValueAnimator nativeAnimator;
    /**
     * Set true by the manager after addView and false by releaseAnimations; both animation update
     * listeners check it before calling updateViewLayout.
     */
    public boolean attached;
    /**
     * Built on the first dock and reused by every later dock.
     */
    public ObjectAnimator rotateAnimator;
    public ValueAnimator moveAnimator;

    /**
     * At most one pending timer: each restart and each ACTION_DOWN cancels the previous one first.
     */
    public Timer hideTimer;

    public Activity activity;

    public NotchProvider screenHelper;
    /**
     * Visible-area offset, [0] for x and [1] for y, subtracted from raw screen coordinates to get
     * window coordinates; refreshed at construction, on each ACTION_DOWN and on configuration
     * change.
     */
    public int[] screenLocation;
    /**
     * Window-coordinate bounds used for snapping, docking and clamping the vertical drag.
     */
    public Rect windowSafeArea;


    public WindowManager.LayoutParams getParams() {
        return layoutParams;
    }

    public Rect getWindowSafeArea() {
        return windowSafeArea;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or a resize can move the notch and visible frame, so offsets and bounds are
        // read again.
        screenLocation = screenHelper.getVisibleOffset();
        windowSafeArea = screenHelper.getSafeArea();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (edgeAnimator != null) {
                    edgeAnimator.cancel();
                    edgeAnimator = null;
                }
                // end() rather than cancel() jumps the dock to its final values and fires its end
                // listener, which sets alpha 0.5.
                if (animatorSet != null) {
                    animatorSet.end();
                    animatorSet = null;
                }
                if (nativeAnimator != null) {
                    nativeAnimator.cancel();
                    nativeAnimator = null;

                }
                if (hideTimer != null) {
                    hideTimer.cancel();
                    hideTimer = null;
                }
                // Covers a dock that finished earlier and one just forced to finish by end()
                // above, so touching a docked icon restores full opacity.
                if (getAlpha() == 0.5f) {
                    setAlpha(1f);
                }

                // 手指按下时记录必要数据
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();

                // 刚刚接触的时候
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                //移动中
                rawX = event.getRawX();
                rawY = event.getRawY();
                // Refreshed on each gesture so drag math uses the current screen layout.
                screenLocation = screenHelper.getVisibleOffset();
                windowSafeArea = screenHelper.getSafeArea();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                // The farthest excursion is kept, so a drag that wanders and comes back near the
                // start still counts as a drag.
                float abs = Math.abs(rawX - downRawX);
                float abs1 = Math.abs(rawY - downRawY);
                maxMoveX = maxMoveX > abs ? maxMoveX : abs;
                maxMoveY = maxMoveY > abs1 ? maxMoveY : abs1;
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                // 根据移动距离判断是拖动还是点击
                rawX = event.getRawX();
                rawY = event.getRawY();
                float abs0 = Math.abs(rawX - downRawX);
                float abs11 = Math.abs(rawY - downRawY);
                maxMoveX = maxMoveX > abs0 ? maxMoveX : abs0;
                maxMoveY = maxMoveY > abs11 ? maxMoveY : abs11;

                // Example: down at (100, 400), farthest point (104, 403) gives 4 and 3, so it is a
                // click; more than 5 px on either axis makes it a drag.
                if (maxMoveX > 5 || maxMoveY > 5) {//移动了，吸附到边缘
                    animateToEdge();
                } else {
                    onIconClick();
                }
                // Cleared so the next gesture starts its excursion from zero.
                maxMoveX = 0;
                maxMoveY = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                maxMoveX = 0;
                maxMoveY = 0;
                // A cancelled gesture is never a click; the icon just snaps to an edge.
                animateToEdge();
                break;
        }

        return true;
    }

    /**
     * Starts from the finger-derived x and picks the edge by comparing the icon centre with the
     * safe-area centre. Example: safe area 0..1080, viewWidth 100, rawX 700, offset 0,
     * touchOffsetX 30 gives start 670; 670 + 50 > 540, so it bounces to 980.
     */
    public final void animateToEdge() {
        int start = (int) (rawX - screenLocation[0] - touchOffsetX);
        int end = (int) (rawX - screenLocation[0] - touchOffsetX) + viewWidth / 2
                > windowSafeArea.left + (windowSafeArea.right - windowSafeArea.left) / 2 ?
                windowSafeArea.right - viewWidth :
                windowSafeArea.left;
        edgeAnimator = ValueAnimator.ofInt(start, end);
        edgeAnimator.setDuration(500);
        edgeAnimator.setInterpolator(new BounceInterpolator());
        edgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (attached) {
                    layoutParams.x = (int) animation.getAnimatedValue();
                    windowManager.updateViewLayout(FloatView.this, layoutParams);
                }
            }
        });
        edgeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only after the snap finishes does the 3 s countdown to docking begin.
                restartHideTimer();
            }
        });
        edgeAnimator.start();
    }

    public final void restartHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so docking, which touches views
                // and starts animators, is posted to the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dockHalfHidden();
                    }
                });
            }
        }, 3000);
    }

    public ValueAnimator edgeAnimator;

    public final void updatePosition() {
        // Only y is clamped; x may go past the safe area while dragging and is brought back by the
        // snap on release.
        layoutParams.x = (int) (rawX - screenLocation[0] - touchOffsetX);
        int y = (int) (rawY - screenLocation[1] - touchOffsetY);
        if (y < windowSafeArea.top) {
            y = windowSafeArea.top;
        } else if (y > windowSafeArea.bottom - viewHeight) {
            y = windowSafeArea.bottom - viewHeight;
        }

        layoutParams.y = y;
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Inflates the icon layout, records its size, starts the hide countdown and loads notch
     * offsets; the countdown runs before setParams, relying on the params arriving within 3 s.
     */
    public FloatView(Activity activity) {
        super(activity);
        dpToPx(65);
        maxMoveX = 0;
        maxMoveY = 0;
        this.activity = activity;
        windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int layoutId = ResourceUtil.getLayoutId(this.activity, "sw_float_small_view");
        LayoutInflater.from(this.activity).inflate(layoutId, this);
        iconView = (ImageView) findViewById(ResourceUtil.getViewId(this.activity,
                "id_bok_float_view_icon"));

        // The icon's layout width and height become the static viewWidth/viewHeight shared by
        // every instance and used by all edge math.
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        viewWidth = params.width;
        viewHeight = params.height;

        if (layoutParams != null) {
            layoutParams.width = viewWidth;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            windowManager.updateViewLayout(this, layoutParams);
        }
        restartHideTimer();
        screenHelper = NotchProvider.createProvider(activity);
        screenLocation = screenHelper.getVisibleOffset();
        windowSafeArea = screenHelper.getSafeArea();
    }

    public final int dpToPx(int dp) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 65 dp at density 1.5
        // gives 97.5 + 0.5 = 98.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public final void onIconClick() {
        //走了这里 代表移动的距离没超过5px  是个点击事件
        int left = layoutParams.x;
        int right = windowSafeArea.right - viewWidth;
        // Picks the nearer edge by comparing x with half the safe-area width; the new x is stored
        // in the params only and not pushed with updateViewLayout here.
        if (left <= (windowSafeArea.right - windowSafeArea.left) / 2) {
            layoutParams.x = windowSafeArea.left;
        } else {
            layoutParams.x = right;
        }
        // With no logged-in user only a toast is shown and the icon stays.
        if (SdkSession.getInstance().getCurrentUser() == null) {
            ToastUtil.showToast(activity, "账号已退出，请重新登录游戏");
            return;
        }
        // Starts the intro request on the UI thread and then removes the icon while keeping its
        // saved params.
        FloatWindowManager.runFetchServiceInfo(activity);
        FloatWindowManager.hideFloatView(activity.getApplicationContext());
    }

    // 旋转后移动到边缘，露出一半图标
    public final void dockHalfHidden() {
        // Slides from the snapped edge to half a width beyond it. Example: left 0, viewWidth 100
        // gives 0 to -50 on the left; with right 1080 it gives 980 to 1030 on the right.
        final int target;
        final int floatX = layoutParams.x;
        int start = windowSafeArea.left;
        if (floatX <= (windowSafeArea.right - windowSafeArea.left) / 2) {
            target = windowSafeArea.left - viewWidth / 2;
        } else {
            start = windowSafeArea.right - viewWidth;
            target = windowSafeArea.right - viewWidth / 2;
        }
        animatorSet = new AnimatorSet();

        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360).setDuration(600);
        }
        moveAnimator = ValueAnimator.ofInt(start, target);
        moveAnimator.setDuration(300);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (attached) {
                    layoutParams.x = (int) animation.getAnimatedValue();
                    windowManager.updateViewLayout(FloatView.this, layoutParams);
                }
            }
        });
        // Full 600 ms spin first, then the 300 ms slide.
        animatorSet.playSequentially(rotateAnimator, moveAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setAlpha(0.5f);
            }
        });
        animatorSet.start();
    }

    /**
     * Stops every animator and the timer so nothing moves or docks the icon after its window is
     * removed.
     */
    public void releaseAnimations() {
        if (edgeAnimator != null) {
            edgeAnimator.cancel();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }

        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (nativeAnimator != null) {
            nativeAnimator.cancel();
        }
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        // Cleared last so any frame still delivered skips updateViewLayout.
        setAttachedToWindow(false);
    }

    public void setParams(WindowManager.LayoutParams l) {
        layoutParams = l;
    }

    public void setAttachedToWindow(boolean isAttached) {
        attached = isAttached;
    }
}
