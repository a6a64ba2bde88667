/*
 * Implements the draggable age-rating bubble shown in its own window: it inflates a small layout,
 * follows the finger while dragged, then slides to the nearer side of the visible frame.
 * onTouchEvent drives everything: a down event stops running animations and the pending timer,
 * moves call updatePosition, and an up event either treats the gesture as a tap and opens the
 * close dialog or calls settleToEdge, whose end schedules snapToEdge three seconds later. Every
 * position change writes layoutParams.x or y and pushes it through the WindowManager, so setParams
 * must supply the window's params before the first touch, and animation frames only move the
 * window after setAttachedToWindow(true).
 */
package com.alrerix.uc.floatwindow;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrerix.uc.core.ResourceUtil;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.dialog2.MessageDialog;
import com.alrerix.uc.notch.NotchProvider;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends LinearLayout {
    private float touchStartX;
    private float touchStartY;
    private float touchOffsetX;
    private float touchOffsetY;
    private float downRawX;
    private float downRawY;
    private WindowManager windowManager;
    private Activity activity;
    private Timer hideTimer;
    private NotchProvider screenHelper;
    private ValueAnimator snapAnimator;
    private ValueAnimator snapLeftAnimator;
    private ObjectAnimator bounceAnimator;
    private ValueAnimator fadeAnimator;
    private AnimatorSet animatorSet;
    private WindowManager.LayoutParams layoutParams;
    private Rect safeArea;
    /**
     * Static so the window manager can size the window from them; each constructor call with a
     * known channel code overwrites them.
     */
    public static int viewWidth;
    public static int viewHeight;
    /**
     * Window offset on screen from NotchProvider, subtracted from raw touch coordinates to get
     * window-relative positions.
     */
    private int[] screenLocation;
    /**
     * Animator updates only touch the window while this is true; destroy clears it so later frames
     * skip updateViewLayout.
     */
    private boolean attachedToWindow;
    /**
     * Largest distance from the down point seen during the current gesture on each axis, used to
     * tell a tap from a drag.
     */
    private float totalMoveX = 0.0F;
    private float totalMoveY = 0.0F;

    public FloatView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int width = (int) dpToPx(50.0F);
        int height = (int) dpToPx(65.0F);

        String channelCode = SdkSessionManager.getInstance().getChannelCode();
        String res = null;
        if ("1".equals(channelCode)) {
            res = "sw_png_age_eight_plus";
        } else if ("2".equals(channelCode)) {
            res = "sw_png_age_twelve_plus";
        } else if ("3".equals(channelCode)) {
            res = "sw_png_age_sixteen_plus";
        }else{
            // An unrecognised or null channel code returns here, before inflating, so the view has
            // no children and screenHelper, screenLocation and safeArea stay null.
            return;
        }

        int layoutId = ResourceUtil.getLayoutRes(activity, "sw_float_small_view");

        LayoutInflater.from(activity).inflate(layoutId, this);

        ImageView imageView = (ImageView) findViewById(ResourceUtil.getIdRes(activity, "id_bok_float_view_icon"));
        // Both the icon and its direct parent get the same pixel size, matching the window size
        // later built from viewWidth and viewHeight.
        LinearLayout linearLayout = (LinearLayout) (imageView.getParent());
        ViewGroup.LayoutParams lpf = linearLayout.getLayoutParams();
        lpf.width = width;
        lpf.height = height;

        ViewGroup.LayoutParams lpf1 = imageView.getLayoutParams();
        lpf1.width = width;
        lpf1.height = height;
        imageView.setImageResource(ResourceUtil.getDrawableRes(activity, res));

        viewWidth = width;
        viewHeight = height;
        if (this.layoutParams != null) {
            this.layoutParams.width = width;
            this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            this.windowManager.updateViewLayout(this, this.layoutParams);
        }
        this.screenHelper = NotchProvider.forActivity(activity);
        this.screenLocation = this.screenHelper.getWindowOffset();
        this.safeArea = this.screenHelper.getVisibleFrame();
    }


    private void showCloseDialog() {
        // The bubble is made fully transparent while the dialog is shown; the confirm callback
        // restores alpha 1, and the cancel callback removes the window but keeps layoutParams so a
        // later show reuses the last position.
        this.setAlpha(0.0F);
        Activity activity = this.activity;
        final String token = SdkSessionManager.getInstance().getLoginToken();
        MessageDialog dialog = new MessageDialog(true, activity, token, "关闭", "不再提示", "适龄提示",
                new MessageDialog.ClickListenerAdapter() {
                    @Override
                    public void onCancelClick(View view) {
                        FloatWindowManager.hideKeepParams(FloatView.this.activity);
                    }

                    @Override
                    public void onClick(View view) {
                        FloatView.this.setAlpha(1.0F);
                    }
                }, true);
        dialog.show();
    }

    private void snapToEdge() {
        int currentX = this.layoutParams.x;
        // Holds the frame width, and x is compared with half of it. Example: a frame from 0 to
        // 1080 gives 540, so x 700 snaps to 1080 minus viewWidth and x 300 snaps to 0.
        int left = this.safeArea.right - this.safeArea.left;
        if (currentX > left / 2) {
            currentX = this.safeArea.right - viewWidth;
        } else {
            currentX = this.safeArea.left;
        }
        this.animatorSet = new AnimatorSet();
        // Start and end are the same edge value, so the animation sets x there on its first frame
        // instead of sliding.
        this.snapLeftAnimator = ValueAnimator.ofInt(currentX, currentX);
        this.snapLeftAnimator.setDuration(50L);
        this.snapLeftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                if (FloatView.this.attachedToWindow) {
                    FloatView.this.layoutParams.x = (Integer) animation.getAnimatedValue();
                    FloatView.this.windowManager.updateViewLayout(FloatView.this, FloatView.this.layoutParams);
                }

            }
        });
        this.animatorSet.playSequentially(new Animator[]{this.snapLeftAnimator});
        this.animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        this.animatorSet.start();
    }

    private void scheduleSnapToEdge() {
        // Only one delayed snap may be pending, so any earlier timer is cancelled before a new one
        // is started.
        if (this.hideTimer != null) {
            this.hideTimer.cancel();
            this.hideTimer = null;
        }

        this.hideTimer = new Timer();
        this.hideTimer.schedule(new TimerTask() {
            public void run() {
                // Timer tasks run on the timer's background thread, so the snap is posted to the
                // UI thread, where window layout updates are made.
                FloatView.this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        FloatView.this.snapToEdge();
                    }
                });
            }
        }, 3000L);
    }

    private void updatePosition() {
        // touchStartX and touchStartY are the finger position inside the view at the down event,
        // so subtracting them keeps the same spot under the finger. Example: raw x 500, window
        // offset 0 and touch x 20 give window x 480.
        this.layoutParams.x = (int) (this.downRawX - (float) this.screenLocation[0] - this.touchStartX);
        int y = (int) (this.downRawY - (float) this.screenLocation[1] - this.touchStartY);
        // Only y is clamped to the visible frame; x may leave it while dragging and is corrected
        // by settleToEdge on release. Example: top 60, bottom 2000 and height 130 keep y between
        // 60 and 1870.
        if (y < this.safeArea.top) {
            y = this.safeArea.top;
        } else if (y > this.safeArea.bottom - viewHeight) {
            y = this.safeArea.bottom - viewHeight;
        }

        this.layoutParams.y = y;
        this.windowManager.updateViewLayout(this, this.layoutParams);
    }

    private float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density + 0.5F;
    }

    private void settleToEdge() {
        // The side is chosen from the view's centre, while the animation starts from the left edge
        // held in startX2. Example: a frame from 0 to 1080, viewWidth 100 and left x 600 give
        // centre 650, which is past the midpoint 540, so the bubble slides to 980.
        int startX = (int) (this.downRawX - (float) this.screenLocation[0] - this.touchStartX) + viewWidth / 2;
        int startX2 = (int) (this.downRawX - (float) this.screenLocation[0] - this.touchStartX);
        // Sum of left and right, halved in the comparison below to get the frame's midpoint.
        int center = this.safeArea.left + this.safeArea.right;
        int endX;
        if (startX > center / 2) {
            endX = this.safeArea.right - viewWidth;
        } else {
            endX = this.safeArea.left;
        }

        this.snapAnimator = ValueAnimator.ofInt(new int[]{startX2, endX});
        this.snapAnimator.setDuration(50L);
        this.snapAnimator.setInterpolator(new LinearInterpolator());
        this.snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                if (FloatView.this.attachedToWindow) {
                    FloatView.this.layoutParams.x = (Integer) animation.getAnimatedValue();
                    FloatView.this.windowManager.updateViewLayout(FloatView.this, FloatView.this.layoutParams);
                }

            }
        });
        this.snapAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After every settle the bubble is snapped to the edge again three seconds later,
                // unless a new touch cancels the timer first.
                FloatView.this.scheduleSnapToEdge();
            }
        });
        this.snapAnimator.start();
    }

    public WindowManager.LayoutParams getParams() {
        return this.layoutParams;
    }


    public Rect getWindowSafeArea() {
        return this.safeArea;
    }

    /**
     * Stops every animator and the timer, then clears the attached flag so no pending callback
     * updates the window.
     */
    public void destroy() {
        if (this.snapAnimator != null) {
            this.snapAnimator.cancel();
        }

        if (this.bounceAnimator != null) {
            this.bounceAnimator.cancel();
        }

        if (this.snapLeftAnimator != null) {
            this.snapLeftAnimator.cancel();
        }

        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }

        if (this.fadeAnimator != null) {
            this.fadeAnimator.cancel();
        }

        if (this.hideTimer != null) {
            this.hideTimer.cancel();
            this.hideTimer = null;
        }

        this.setAttachedToWindow(false);
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation and size changes move the window offset and visible frame, so both are read
        // again.
        this.screenLocation = this.screenHelper.getWindowOffset();
        this.safeArea = this.screenHelper.getVisibleFrame();
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels the settle, ends any snap set, stops the fade and the
                // delayed snap, so nothing moves the window against the finger.
                if (this.snapAnimator != null) {
                    this.snapAnimator.cancel();
                    this.snapAnimator = null;
                }

                if (this.animatorSet != null) {
                    this.animatorSet.end();
                    this.animatorSet = null;
                }

                if (this.fadeAnimator != null) {
                    this.fadeAnimator.cancel();
                    this.fadeAnimator = null;
                }

                if (this.hideTimer != null) {
                    this.hideTimer.cancel();
                    this.hideTimer = null;
                }

                // Restores full opacity only when the bubble was dimmed to exactly 0.5; the alpha
                // 0 set for the dialog is left as it is.
                if (this.getAlpha() == 0.5F) {
                    this.setAlpha(1.0F);
                }

                this.totalMoveX = 0f;
                this.totalMoveY = 0f;
                // getX and getY are relative to the view and kept as the grab point; the raw
                // values are stored twice, as the fixed gesture origin and as the latest finger
                // position.
                this.touchStartX = event.getX();
                this.touchStartY = event.getY();
                this.touchOffsetX = event.getRawX();
                this.touchOffsetY = event.getRawY();
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY();
                // Offset and frame are read again on each down so a drag uses the current screen
                // geometry.
                this.screenLocation = this.screenHelper.getWindowOffset();
                this.safeArea = this.screenHelper.getVisibleFrame();
                break;
            case MotionEvent.ACTION_MOVE:
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY();
                float moveX = Math.abs(event.getRawX() - touchOffsetX);
                float moveY = Math.abs(event.getRawY() - touchOffsetY);
                // Keeps the maximum, so moving away and back to the start still counts as a drag.
                this.totalMoveX = this.totalMoveX > moveX ? this.totalMoveX : moveX;
                this.totalMoveY = this.totalMoveY > moveY ? this.totalMoveY : moveY;
                this.updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY();
                float moveX1 = Math.abs(event.getRawX() - touchOffsetX);
                float moveY1 = Math.abs(event.getRawY() - touchOffsetY);
                this.totalMoveX = this.totalMoveX > moveX1 ? this.totalMoveX : moveX1;
                this.totalMoveY = this.totalMoveY > moveY1 ? this.totalMoveY : moveY1;

                // A gesture whose largest travel stays within 5 pixels on both axes is treated as
                // a tap and opens the dialog instead of moving the bubble.
                if(this.totalMoveX <=5f && this.totalMoveY <=5f){//认为是点击
                    showCloseDialog();
                }else {
                    this.settleToEdge();
                }
                this.totalMoveX = 0f;
                this.totalMoveY = 0f;
        }

        // Consuming every event keeps MOVE and UP events coming to this view after a DOWN; other
        // actions, such as cancel, change nothing.
        return true;
    }

    public void setAttachedToWindow(boolean attachedToWindow) {
        this.attachedToWindow = attachedToWindow;
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

}
