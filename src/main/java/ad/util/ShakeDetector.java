/*
 * Detects shakes from accelerometer readings and reports them on the main thread after a short
 * quiet period. register obtains the sensor manager and accelerometer and subscribes at the
 * fastest rate. onSensorChanged samples at most every 100 ms and compares each reading with the
 * previous one. A fast enough change reschedules a delayed message on ShakeHandler, which calls
 * notifyShake and so the listener. unregister tears all of this down and drops the handler, so
 * register should not be called again afterwards.
 */
package ad.util;

import app.ad.util.SdkEnvironment;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.lang.ref.WeakReference;

public class ShakeDetector implements SensorEventListener {

    public SensorManager sensorManager;
    public Sensor accelerometer;
    public OnShakeListener listener;
    /**
     * The previous accepted reading starts at zero on all three axes.
     */
    public float lastX;
    public float lastY;
    public float lastZ;
    public long lastUpdateTime;
    /**
     * Created with the main looper, so the shake callback always runs on the main thread.
     */
    public ShakeHandler handler = new ShakeHandler(this);

    public interface OnShakeListener {
        /**
         * 摇一摇回调
         */
        void onShake();
    }

    /**
     * 注册
     */
    public void register() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) SdkEnvironment.getApplication().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 185));
        }
        if (sensorManager != null && accelerometer == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    public void setListener(OnShakeListener wrapper) {
        listener = wrapper;
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        if (handler != null) {
            handler.removeMessages(MSG_SHAKE);
            handler = null;
        }
        listener = null;
        accelerometer = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long durationMillis = (currentTimeMillis - lastUpdateTime);
        // Readings less than 100 ms apart are ignored. Because lastUpdateTime starts at zero, the
        // first reading passes with a huge durationMillis, which makes its speed near zero and
        // avoids a false shake from the zero start values.
        if (durationMillis < 100) {
            return;
        }
        lastUpdateTime = currentTimeMillis;
        float currentX = event.values[SensorManager.DATA_X];
        float currentY = event.values[SensorManager.DATA_Y];
        float currentZ = event.values[SensorManager.DATA_Z];
        float deltaX = currentX - lastX;
        float deltaY = currentY - lastY;
        float deltaZ = currentZ - lastZ;
        lastX = currentX;
        lastY = currentY;
        lastZ = currentZ;
        // Change magnitude per millisecond scaled by 10000, e.g. a change of 30 over 100 ms gives
        // 30 / 100 * 10000 = 3000, just reaching the threshold.
        double speed = (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / durationMillis) * 10000;
        if (speed >= 3000) {
            handler.removeMessages(MSG_SHAKE);
            // 去抖：最后一次摇动 300ms 后才回调
            handler.sendEmptyMessageDelayed(MSG_SHAKE, 300);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private static final int MSG_SHAKE = 10011;

    public final void notifyShake() {
        OnShakeListener shakeListener = this.listener;
        if (shakeListener != null) {
            shakeListener.onShake();
        }
    }

    /**
     * Holds the detector weakly so a pending message does not keep it in memory; messages for a
     * collected detector are dropped.
     */
    public static class ShakeHandler extends Handler {
        public final WeakReference<ShakeDetector> detectorRef;

        public ShakeHandler(ShakeDetector detector) {
            super(Looper.getMainLooper());
            detectorRef = new WeakReference<>(detector);
        }

        @Override
        public void handleMessage(Message msg) {
            if (detectorRef == null) {
                return;
            }
            ShakeDetector detector = detectorRef.get();
            if (detector == null) {
                return;
            }
            if (msg.what == MSG_SHAKE) {
                detector.notifyShake();
            }
        }
    }
}
