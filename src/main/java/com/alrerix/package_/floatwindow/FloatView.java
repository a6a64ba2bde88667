/*
 * A draggable badge living in its own window above an activity: it picks one of three drawables
 * from the session token and keeps its vertical position inside a safe area taken from
 * NotchProvider. Touch drives everything. ACTION_DOWN stops any running animation and the timer
 * and records where the finger is; ACTION_MOVE moves the window through updatePosition; ACTION_UP
 * either springs it to the nearer side or, for a tap, opens a dialog. Once the spring ends, a
 * three-second Timer posts snapToEdge back to the UI thread. The window LayoutParams belong to
 * FloatViewManager, which calls setParams before the view is added.
 */
package com.alrerix.package_.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrerix.core.widget.CustomDialog;
import com.alrerix.package_.notch.NotchProvider;
import com.alrerix.package_.util.ResourceUtil;
import com.alrerix.package_.util.SdkSession;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends LinearLayout {
    /**
     * Static size in pixels, set by the constructor and read by FloatViewManager when it builds
     * the window LayoutParams, so a FloatView must be constructed first.
     */
    public static int viewHeight;
    public static int viewWidth;

    public float rawX;
    public float rawY;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Offset of the visible area from NotchProvider; it is subtracted from raw screen coordinates
     * to turn them into window coordinates.
     */
    public int[] screenLocation;
    /**
     * Largest distance from the down point seen during the current gesture, reset on ACTION_UP.
     */
    public float maxMoveX = 0;
    public float maxMoveY = 0;
    public float downRawX;
    public float downRawY;
    public ValueAnimator snapAnimator;
    public ValueAnimator fadeAnimator;
    public Timer autoHideTimer;
    public AnimatorSet animatorSet;
    public ValueAnimator edgeAnimator;
    /**
     * Touch position inside the view at ACTION_DOWN, subtracted so the view keeps its grip point
     * under the finger instead of jumping its corner there.
     */
    public float touchOffsetY;
    public float touchOffsetX;
    public Activity activity;
    public NotchProvider config;
    public Rect safeArea;
    /**
     * Animation listeners write layout only while this is true.
     */
    public boolean attached;
    /**
     * The +0.5f rounds once callers cast to int, e.g. 50 dp at density 2 gives 100.5, which casts
     * to 100.
     */
    public final float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }

    /**
     * Cancelling first leaves at most one pending hide. Timer runs its task on its own background
     * thread, so the task hops to the UI thread before touching the window.
     */
    public final void scheduleAutoHide() {
        // 取消之前的定时器
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }

        // 创建新定时器，3秒后执行靠边动画
        autoHideTimer = new Timer();

        autoHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 在UI线程执行靠边动画
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        snapToEdge(); // 执行靠边动画
                    }
                });
            }
        }, 3000); // 3000毫秒 = 3秒
    }

    /**
     * Only y is clamped. For example, rawY 400, screenLocation[1] 50 and touchOffsetY 20 give 330,
     * which is then held between safeArea.top and safeArea.bottom - viewHeight so the whole view
     * stays visible.
     */
    public final void updatePosition() {
        layoutParams.x = (int) (this.rawX - ((float) this.screenLocation[0]) - this.touchOffsetX);
        int newY = (int) ((this.rawY - ((float) this.screenLocation[1])) - this.touchOffsetY);
        if (newY < this.safeArea.top) {
            newY = this.safeArea.top;
        } else if (newY > this.safeArea.bottom - viewHeight) {
            newY = this.safeArea.bottom - viewHeight;
        }
        this.layoutParams.y = newY;
        this.windowManager.updateViewLayout(this, this.layoutParams);
    }

    /**
     * Chooses a side by the view's centre. With safe area 0..1080, current x 700 and viewWidth
     * 100, centerX is 750 > 540, so the target is 1080 - 100 = 980.
     */
    public final void springToEdge() {
        int centerX = (int) (rawX - screenLocation[0] - touchOffsetX) + viewWidth / 2;

        // 计算目标位置（靠左或靠右）
        int targetX = 0;
        int leftX = safeArea.left;
        int rightX = safeArea.right - viewWidth;

        if (centerX > (safeArea.left + safeArea.right) / 2) {
            targetX = rightX; // 靠右
        } else {
            targetX = leftX;  // 靠左
        }

        // 创建靠边动画
        snapAnimator = ValueAnimator.ofInt(
                (int) (rawX - screenLocation[0] - touchOffsetX),
                targetX
        );
        // Short duration, so the slide reads as almost a jump.
        snapAnimator.setDuration(50); // 较短的动画时间
        snapAnimator.setInterpolator(new LinearInterpolator());

        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (attached) {
                    int currentX = (int) animation.getAnimatedValue();
                    layoutParams.x = currentX;
                    windowManager.updateViewLayout(FloatView.this, layoutParams);
                }
            }
        });

        // The auto-hide countdown starts only after the spring has finished, so springToEdge,
        // scheduleAutoHide and snapToEdge run as a chain.
        snapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 动画完成后，启动3秒定时器

                scheduleAutoHide();
            }
        });

        snapAnimator.start();
    }

    /**
     * Picks the left or right edge by comparing layoutParams.x with half the safe-area width. Both
     * ends of the animator are targetX, so each update writes that same x.
     */
    public final void snapToEdge() {
        int currentX = layoutParams.x;
        int screenWidth = safeArea.right - safeArea.left;
        int targetX=safeArea.left;
        if (currentX > screenWidth / 2) {
           targetX = safeArea.right - viewWidth;
        }
        animatorSet = new AnimatorSet();

        edgeAnimator = ValueAnimator.ofInt(
                targetX,
                targetX
        );
        edgeAnimator.setDuration(50); // 较短的动画时间
        edgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (attached) {
                    int currentX = (int) animation.getAnimatedValue();
                    layoutParams.x = currentX;
                    windowManager.updateViewLayout(FloatView.this, layoutParams);
                }
            }
        });

        animatorSet.playSequentially(edgeAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.start();
    }
    /**
     * Alpha 0 hides the badge while the dialog is up. onCancel removes the window through the
     * manager, while onConfirm brings the badge back.
     */
    public final void showCloseDialog() {
        setAlpha(0f);
        new CustomDialog(true,activity, SdkSession.getInstance().getAccountName(),"关闭","不再提示","适龄提示",new CustomDialog.DialogListener() {

            @Override
            public void onCancel(View v) {
                FloatViewManager.hideAsync(activity);
            }

            @Override
            public void onConfirm(View v) {
                setAlpha(1f);
            }
        }
                ,true)
        .show();
    }

    /**
     * Rotation or resizing changes the notch offset and safe area, so both are fetched again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.screenLocation = config.getVisibleOffset();
        this.safeArea = config.getSafeArea();
    }
    /**
     * A session token other than "1", "2" or "3" returns before inflation, leaving config,
     * screenLocation and safeArea null.
     */
    public FloatView(Activity ctx) {
        super(ctx);
        this.activity = ctx;
        this.windowManager = (WindowManager) ctx.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int width = (int) dpToPx(50);
        int height =(int) dpToPx(65);
        String level = SdkSession.getInstance().getSessionToken();
        String drawableName = null;
        if ("1".equals(level)) {
            drawableName = "sw_png_age_eight_plus";
        } else if ("2".equals(level)) {
            drawableName = "sw_png_age_twelve_plus";
        } else if ("3".equals(level)) {
            drawableName = "sw_png_age_sixteen_plus";
        } else {
            return;
        }
        // The icon and its parent LinearLayout are both given 50 x 65 dp so the layout XML sizes
        // do not apply.
        int layoutId = ResourceUtil.getLayoutId(this.activity, "sw_float_small_view");
        LayoutInflater.from(this.activity).inflate(layoutId, this);
        ImageView openImageView = (ImageView)this.findViewById( ResourceUtil.getViewId(this.activity, "id_bok_float_view_icon"));

        ViewGroup.LayoutParams layoutParams1 = ((LinearLayout)openImageView.getParent()).getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        ViewGroup.LayoutParams layoutParams2 = openImageView.getLayoutParams();
        layoutParams2.width = width;
        layoutParams2.height =height;
        openImageView.setImageResource( ResourceUtil.getDrawableId(this.activity,drawableName));
        viewWidth = width;
        viewHeight = height;


        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            windowManager.updateViewLayout(this, layoutParams);
        }
        // Offsets are read here and again on each ACTION_DOWN and configuration change.
        this.config = NotchProvider.getInstance(this.activity);
        screenLocation=this.config.getVisibleOffset();
        safeArea = this.config.getSafeArea();

    }

    public WindowManager.LayoutParams getParams() {
        return layoutParams;
    }

    public Rect getWindowSafeArea() {
        return safeArea;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any running animation or pending timer is stopped so the drag fully controls
                // position.
                if (snapAnimator != null) {
                    snapAnimator.cancel();
                    snapAnimator = null;
                }
                if (animatorSet != null) {
                    animatorSet.end();
                    animatorSet = null;
                }
                if (fadeAnimator != null) {
                    fadeAnimator.cancel();
                    fadeAnimator = null;
                }
                if (autoHideTimer != null) {
                    autoHideTimer.cancel();
                    autoHideTimer = null;
                }
                if (getAlpha() == 0.5f) {
                    setAlpha(1f);
                }
                this.touchOffsetX = motionEvent.getX();
                this.touchOffsetY = motionEvent.getY();
                this.downRawX = motionEvent.getRawX();
                this.downRawY = motionEvent.getRawY();
                this.rawX = motionEvent.getRawX();
                this.rawY = motionEvent.getRawY();
                // Refreshed on every press in case the visible area changed since the last
                // gesture.
                this.screenLocation = this.config.getVisibleOffset();
                this.safeArea = this.config.getSafeArea();
                break;
            case MotionEvent.ACTION_MOVE:
                this.rawX = motionEvent.getRawX();
                this.rawY = motionEvent.getRawY();

                // 移动距离按绝对值计算，向左或向上拖动也算移动
                float moveRawX = Math.abs(rawX -downRawX);
                float moveRawY = Math.abs(rawY -downRawY);

                // Keeping the maximum means a drag that wanders off and comes back to its start
                // still counts as a drag, not a tap.
                maxMoveX =maxMoveX>moveRawX?maxMoveX:moveRawX;
                maxMoveY =maxMoveY>moveRawY?maxMoveY:moveRawY;
                updatePosition();
                break;

            case MotionEvent.ACTION_UP:
                rawX = motionEvent.getRawX();
                rawY = motionEvent.getRawY();
                moveRawX = Math.abs(rawX -downRawX);
                moveRawY = Math.abs(rawY -downRawY);

                maxMoveX =maxMoveX>moveRawX?maxMoveX:moveRawX;
                maxMoveY =maxMoveY>moveRawY?maxMoveY:moveRawY;

                // A 5-pixel slop in either axis: a 3 px jitter counts as a tap and opens the
                // dialog, while a 6 px move springs to the edge.
                if( maxMoveX>5||maxMoveY>5){

                    springToEdge();

                }else {
                    showCloseDialog();
                }

                // Reset so the next gesture starts from zero.
                maxMoveX =0;
                maxMoveY =0;
               break;
        }
        // Consuming every event, ACTION_DOWN included, is what delivers the MOVE and UP events for
        // this gesture.
        return true;
    }

    public void setAttachedToWindow(boolean attached) {
        this.attached = attached;
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }
    /**
     * Static accessors let other classes reach instance state and methods through a FloatView
     * reference.
     */
    public static Activity getActivity(FloatView floatView) {
        return floatView.activity;
    }
    public static boolean isAttached(FloatView floatView) {
        return floatView.attached;
    }
    public static void callSnapToEdge(FloatView floatView) {
        floatView.snapToEdge();
    }

    public static void callScheduleAutoHide(FloatView floatView) {
        floatView.scheduleAutoHide();
    }

    public static WindowManager getWindowManager(FloatView floatView) {
        return floatView.windowManager;
    }

    public static WindowManager.LayoutParams getLayoutParams2(FloatView floatView) {
        return floatView.layoutParams;
    }
}
