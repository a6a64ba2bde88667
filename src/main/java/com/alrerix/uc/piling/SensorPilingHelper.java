/*
 * Reports the device's rotation-vector orientation to the server, either once through reportPoint
 * or repeatedly from a Timer that startPolling starts. reportPoint installs a callback that sends
 * a LogsTimePointRequest, then registers the sensor listener. The listener converts each event to
 * degrees and runs that callback once per registration. Either server outcome unregisters the
 * listener, which resets the flags so the next report waits for a fresh reading.
 */
package com.alrerix.uc.piling;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.uc.core.SdkLog;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.init.InitResult;
import com.alrerix.uc.net.NetworkClient;

import java.util.Timer;
import java.util.TimerTask;

public class SensorPilingHelper {

    private final String TAG = "SwPilingHelper";
    @SuppressLint("StaticFieldLeak")
    private static SensorPilingHelper instance;
    private final Activity activity;

    /**
     * Start at "0", so a report sent before any sensor event, or on a device without the sensor,
     * carries zeros.
     */
    private String azimuth = "0";// --- 方位角
    private String pitch = "0";//  --- 俯仰角
    private String roll = "0";//   --- 滚动角

    private SensorPilingHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lazily creates the single instance; the Activity argument is used only on the first call and
     * ignored afterwards.
     */
    public static SensorPilingHelper getInstance(Activity activity) {
        if (instance == null) {
            synchronized (SensorPilingHelper.class) {
                if (instance == null) {
                    instance = new SensorPilingHelper(activity);
                }
            }
        }
        return instance;
    }

    private Runnable callback;

    private void setCallback(Runnable callback) {
        SdkLog.debug("listenSensorValue ========== ");
        this.callback = callback;
    }

    private Timer timer;
    private PollTask pollTask;
    private SensorManager sensorManager;

    private SensorEventListener sensorListener;
    /**
     * callbackFired limits the callback to one run per registration, and registered stops
     * reportPoint from registering twice; unregisterSensor clears both.
     */
    private boolean callbackFired = false;
    private boolean registered;

    private void unregisterSensor(Activity activity) {
        callbackFired = false;
        registered = false;
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    private void registerSensor(Activity activity) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        }
        // With no sensor service or no rotation-vector sensor, the report is sent at once with the
        // current angles and registered stays false.
        if (sensorManager == null) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        if (sensor == null) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        if (sensorListener == null) {
            sensorListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent sensorEvent) {
                    if (sensorEvent.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                        // The rotation vector becomes a 3x3 matrix, and getOrientation gives
                        // azimuth, pitch and roll in radians, converted to degrees; for example,
                        // 1.5708 rad becomes about 90.0.
                        float[] rotationMatrix = new float[9];
                        SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values);
                        float[] orientation = new float[3];
                        SensorManager.getOrientation(rotationMatrix, orientation);
                        azimuth = String.valueOf(Math.toDegrees(orientation[0]));// --- 方位角 $SENSORHEADING
                        pitch = String.valueOf(Math.toDegrees(orientation[1]));//  --- 俯仰角 $SENSORTILT
                        roll = String.valueOf(Math.toDegrees(orientation[2]));// --- roll 滚动角 $SENSORROLL
                    }
                    // Only the first event runs the callback; later events keep updating the
                    // angles until the listener is unregistered.
                    if (callback != null && !callbackFired) {
                        callbackFired = true;
                        callback.run();
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int i) {

                }
            };
        }
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        registered = true;
    }

    public void reportPoint() {
        if (activity == null) {
            return;
        }
        // The callback reads the angle fields when it runs, so the request carries the reading
        // from the event that triggered it.
        setCallback(new Runnable() {
            @Override
            public void run() {
                SdkLog.debug("listenSensorValue  run ... ");
                LogsTimePointRequest request = new LogsTimePointRequest(activity, "online", azimuth, pitch, roll);
                NetworkClient.request(request, new ICallback<String>() {
                    @Override
                    public void onPositive(String s) {
                        Log.i(TAG, "onPositive: 打点成功");
                        Log.i(TAG, "onPositive: 打点数据 = " + request.toString());
                        SdkLog.debug("onPositive: 打点成功");
                        // Unregistering on success and on failure alike resets the flags, so the
                        // next poll registers again.
                        unregisterSensor(activity);
                    }

                    @Override
                    public void onNegative(Bundle bundle) {
                        Log.i(TAG, "onPositive: 打点失败");
                        SdkLog.debug("onPositive: 打点失败");
                        unregisterSensor(activity);
                    }
                }, false);


            }
        });
        // When startPolling has already registered the listener, only the callback is replaced,
        // and the next sensor event sends it.
        if (!registered) {
            registerSensor(activity);
        }
    }

    public void startPolling() {
        Log.i(TAG, "startPolling: ........");
        InitResult initResult = SdkSessionManager.getInstance().getUiConfig();
        if (initResult != null) {
            // An empty or "0" time point disables polling. Any other value is parsed as whole
            // seconds, so "30" gives a period of 30000 ms.
            if (TextUtils.isEmpty(initResult.getTimePoint())) {
                return;
            } else if ("0".equals(initResult.getTimePoint())) {
                return;
            }
            int delaySecond = Integer.parseInt(initResult.getTimePoint());
            // Any earlier timer and task are cleared first, because a cancelled Timer or TimerTask
            // cannot be scheduled again.
            stopPolling();
            try {
                registerSensor(activity);
                if (timer == null) {
                    timer = new Timer();
                }
                if (pollTask == null) {
                    pollTask = new PollTask();
                }
                // The first report runs at once on the timer thread, then once per period.
                timer.schedule(pollTask, 0, delaySecond * 1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopPolling() {
        Log.i(TAG, "stopPolling: ........");
        unregisterSensor(activity);
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class PollTask extends TimerTask {
        @Override
        public void run() {
            // Catching here keeps an exception from ending the Timer's thread, which would stop
            // all later reports.
            try {
                reportPoint();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
