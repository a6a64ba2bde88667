/*
 * Runs play-time checks. start verifies the user online, stores the returned verify value as the
 * user id, then checkPlayable asks the time endpoint whether play may continue. A non-offline
 * answer starts a Timer that runs PollTask every minute, either at once or after the notice dialog
 * is dismissed; each run calls pollTime, which sends an IndexRequest and hands any notice to the
 * session's TimeListener. An offline flag of 1 in either response stops the timer. timer and
 * pollTask are the only shared state of the singleton, and schedulePolling always discards the old
 * pair before building a new one.
 */
package com.alrerix.uc.playtime;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.dialog2.MessageDialog;
import com.alrerix.uc.index.IndexRequest;
import com.alrerix.uc.net.NetworkClient;
import com.alrerix.uc.anti.ConfigData;
import com.alrerix.uc.anti.RequestRunner;
import com.alrerix.uc.timerequest.TimeRequest;
import com.alrerix.uc.verify.OnlineVerifyRequest;
import com.alrerix.uc.verify.VerifyInfo;

import java.util.Timer;
import java.util.TimerTask;

public class PlayTimeManager {

    private static PlayTimeManager instance;
    /**
     * Both fields are set to null on stop because a cancelled Timer or TimerTask cannot be
     * scheduled again.
     */
    private Timer timer;
    private PollTask pollTask;

    private PlayTimeManager() {

    }

    /**
     * Polling is started only from this method's success path: a null parse or a failed request
     * leaves the timer as it was.
     */
    private static void checkPlayable(final Activity activity) {

        boolean isRealAuth = SdkSessionManager.getInstance().isLoginReady(); // 是否已实名
        boolean isShowCharge = SdkSessionManager.getInstance().isAutoLoginEnabled();

        RequestRunner.request(new TimeRequest(isRealAuth, isShowCharge),
                new ICallback<String>() {
                    @Override
                    public void onPositive(String response) {
                        ConfigData info = RequestRunner.GSON.fromJson(response, ConfigData.class);
                        if (info != null) {
                            // 游戏强制下线；
                            if (info.getOffline() == 1) {
                                //停止轮询
                                PlayTimeManager.getInstance().stopPolling();

                                // Polling is already stopped at this point whether or not the
                                // dialog appears; a missing or finishing activity only skips the
                                // dialog.
                                if (activity != null && !activity.isFinishing()) {
                                    new MessageDialog
                                            (
                                                    activity,
                                                    info.getMsg(),
                                                    "切换账号",
                                                    true,
                                                    new MessageDialog.ClickListenerAdapter() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // 切换账号
                                                            SdkSessionManager.getInstance()
                                                                    .getVoidCallback()
                                                                    .onPositive(null);
                                                        }
                                                    },
                                                    false).show();
                                }
                            } else {
                                // When show is 1 and an activity is usable, the next poll waits
                                // until the player dismisses the notice. Otherwise polling
                                // restarts at once with a one-minute period.
                                if (info.getShow() == 1) {// 需要弹窗提示
                                    if (activity != null && !activity.isFinishing()) {
                                        new MessageDialog
                                                (
                                                        activity,
                                                        info.getMsg(),
                                                        "确定",
                                                        true,
                                                        new MessageDialog.ClickListenerAdapter() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                // 游戏继续
                                                                PlayTimeManager.getInstance().schedulePolling(1);
                                                            }
                                                        },
                                                        false).show();
                                    } else {
                                        PlayTimeManager.getInstance().schedulePolling(1);
                                    }
                                } else {
                                    PlayTimeManager.getInstance().schedulePolling(1);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNegative(Bundle bundle) {
                        // A failure is only logged, and no polling is scheduled.
                        Log.i("sdk-test", "checkCurrentUserGameLeftTimePlayable, onNegative: " + bundle.toString());
                    }
                }
        );
    }

    /**
     * Runs on the Timer's background thread through PollTask. Without a logged-in user it returns
     * early while the timer keeps running, so the next tick checks again.
     */
    private void pollTime() {
        if (SdkSessionManager.getInstance().getUser() == null) {
            return;
        }

        boolean isRealAuth = SdkSessionManager.getInstance().isLoginReady(); // 是否已实名
        boolean isShowCharge = SdkSessionManager.getInstance().isAutoLoginEnabled();


        RequestRunner.request(new IndexRequest(isRealAuth, isShowCharge),
                new ICallback<String>() {
                    @Override
                    public void onPositive(String response) {
                        ConfigData info = RequestRunner.GSON.fromJson(response, ConfigData.class);
                        if (info != null) {
                            // With no TimeListener registered, the response is dropped, including
                            // an offline flag, so the timer keeps polling.
                            TimeListener timeListener = SdkSessionManager.getInstance().getDispatcherConfig();
                            if (timeListener == null) {
                                return;
                            }

                            if (info.getOffline() == 1) {// 游戏强制下线；
                                // Stopping first means the cancel runs inside the current task.
                                // Timer lets this run finish and runs nothing after it; the
                                // listener is then told with offline set to true.
                                PlayTimeManager.this.stopPolling();
                                timeListener.onTimeNotice(info.getMsg(), true);
                            } else {
                                // A notice with show equal to 1 is passed on with offline false,
                                // and polling continues at the same period.
                                if (info.getShow() == 1) {
                                    timeListener.onTimeNotice(info.getMsg(), false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNegative(Bundle bundle) {
                        Log.i("sdk-test", "timePolling, onNegative: " + bundle.toString());
                    }
                }
        );
    }

    /**
     * 在线校验成功后，保存校验结果并检查当前用户是否可继续游戏。
     */
    public static void start(Activity activity) {
        // The request gets the application context, while the activity itself is kept for
        // checkPlayable's dialogs. A null parse or a failed request ends the flow with no polling.
        NetworkClient.request(new OnlineVerifyRequest(activity.getApplicationContext()), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                VerifyInfo verifyInfo = NetworkClient.gson.fromJson(result, VerifyInfo.class);
                if (verifyInfo == null) {
                    return;
                }
                String verify = verifyInfo.getVerify();
                // The verify string is stored as the session user id, even when it is null, before
                // the time check runs.
                SdkSessionManager.getInstance().setUserId(verify);
                checkPlayable(activity);
            }

            @Override
            public void onNegative(Bundle error) {

            }
        }, false);

    }

    /**
     * Creates the shared instance on first use. The second check inside the lock stops a thread
     * that waited on the lock from replacing an instance another thread has just made.
     */
    public static PlayTimeManager getInstance() {
        if (instance == null) {
            synchronized (PlayTimeManager.class) {
                if (instance == null) {
                    instance = new PlayTimeManager();
                }
            }
        }

        return instance;
    }

    /**
     * 重新开启轮询。
     *
     * @param minute 时间间隔（分钟），如果为零，不做处理
     */
    public void schedulePolling(int minute) {
        // 时间间隔为零，不轮询
        if (minute == 0) {
            // Zero returns before stopPolling is called, so an existing timer keeps its old
            // period.
            return;
        }

        // 停止旧的，开始新的
        stopPolling();

        // stopPolling has just set both fields to null, so a fresh Timer and PollTask are built
        // each time.
        try {
            if (timer == null) {
                timer = new Timer();
            }

            if (pollTask == null) {
                pollTask = new PollTask();
            }

            // A delay of 0 runs the first poll at once, then every minute*60*1000 ms; for example,
            // 1 gives 60000 ms. A negative minute makes schedule throw IllegalArgumentException,
            // which the catch prints, leaving the new timer idle.
            timer.schedule(pollTask, 0L, minute * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A second call does nothing, because both fields are null after the first call. It is also
     * called from the timer thread through pollTime.
     */
    public void stopPolling() {
        // 停止轮询请求
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wraps pollTime so that an exception from one tick is printed instead of escaping. An
     * uncaught exception would end the Timer thread and every later poll.
     */
    private class PollTask extends TimerTask {

        @Override
        public void run() {
            try {
                pollTime();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
