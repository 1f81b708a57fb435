/*
 * Keeps one process-wide listener on the default light sensor and stores the latest illuminance
 * reading in lux. A non-null sensorManager marks the listener as started, so start runs only once
 * until stop unregisters and clears it. On a device with no light sensor, start still keeps the
 * manager, and it registers nothing. In that case, and before any event arrives, getLux returns 0.
 */
package com.telvoto.ccmtv.yun.fragment.main.scan;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Listens to the light sensor while the scan screen is open; lux holds the last reading. */
public class LightSensorManager implements SensorEventListener {
    private static final LightSensorManager INSTANCE = new LightSensorManager();
    private SensorManager sensorManager;
    private float lux;

    public static LightSensorManager getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        if (context == null || sensorManager != null) {
            return;
        }
        // The application context is used so that this singleton never holds on to an activity.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor light = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (light != null) {
            sensorManager.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    public float getLux() {
        return lux;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        lux = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
