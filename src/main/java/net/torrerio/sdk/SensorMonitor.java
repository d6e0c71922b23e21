/*
 * Takes one reading from each kind of sensor switched on in the static flags: registerSensors
 * subscribes this listener at the fastest rate, and onSensorChanged copies an event's values and
 * sensor type into fields and unregisters from that sensor, so readings stop after the first
 * events. Getters return the stored values, which stay 0 until an event for that sensor arrives.
 * The SensorManager is static and replaced by each constructor, so all instances use the one
 * obtained most recently. To refresh values, registerSensors must be called again.
 */
package net.torrerio.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

@SuppressWarnings({"unused", "MagicNumber"})
public class SensorMonitor implements SensorEventListener {
    // Shared by every instance and every unregister call; it is null until the first SensorMonitor
    // is constructed.
    private static SensorManager sensorManager;

    // Each holds the sensor type constant once a reading of that kind has arrived and 0 before, so
    // a non-zero value marks a reading as present.
    private int lightType, linearAccType, orientationType, pressureType, humidityType;
    private float lightValue, linearAccX, linearAccY, linearAccZ, pitch, roll, azimuth, pressureValue, humidityValue;

    // Static, so they apply to every instance; they must be set before registerSensors, which
    // reads them only at that call.
    public static boolean lightEnabled;
    public static boolean linearAccEnabled;
    public static boolean orientationEnabled;
    public static boolean humidityEnabled;
    public static boolean pressureEnabled;
    private Context context;

    public SensorMonitor(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    // On a device without a sensor of a requested kind, getDefaultSensor returns null, no event
    // arrives and that kind's fields stay 0.
    void registerSensors() {
        if (lightEnabled) {
            sensorManager.registerListener(this, (sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)),
                    SensorManager.SENSOR_DELAY_FASTEST);
        }
        if (linearAccEnabled) {
            sensorManager.registerListener(this, (sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)),
                    SensorManager.SENSOR_DELAY_FASTEST);
        }
        if (orientationEnabled) {
            sensorManager.registerListener(this, (sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION)),
                    SensorManager.SENSOR_DELAY_FASTEST);
        }
        if (humidityEnabled) {
            // TYPE_RELATIVE_HUMIDITY exists from API 14 (Ice Cream Sandwich), so older devices
            // skip humidity even when it is enabled.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                sensorManager.registerListener(this, (sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY)),
                        SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
        if (pressureEnabled) {
            sensorManager.registerListener(this, (sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE)),
                    SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    public void unregisterSensors() {
        // Removes this listener from every sensor at once, including those still waiting for their
        // first reading.
        sensorManager.unregisterListener(this);
    }

    public void onSensorChanged(SensorEvent event) {
        // Each case unregisters only its own sensor, so other kinds keep arriving until they
        // report too.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_LIGHT:
                lightType = event.sensor.getType();
                lightValue = event.values[0];
                sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT));
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                linearAccType = event.sensor.getType();
                // Linear acceleration gives x, y and z at indices 0 to 2, with gravity excluded.
                linearAccX = event.values[0];
                linearAccY = event.values[1];
                linearAccZ = event.values[2];
                sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION));
                break;
            case Sensor.TYPE_ORIENTATION:
                orientationType = event.sensor.getType();
                // event.values holds azimuth, pitch and roll at indices 0 to 2.
                azimuth = event.values[0];
                pitch = event.values[1];
                roll = event.values[2];
                sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
                break;
            case Sensor.TYPE_RELATIVE_HUMIDITY:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    humidityType = event.sensor.getType();
                    humidityValue = event.values[0];
                    sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY));
                }
                break;
            case Sensor.TYPE_PRESSURE:
                pressureType = event.sensor.getType();
                pressureValue = event.values[0];
                sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE));
                break;
        }
    }

    // Accuracy changes are ignored; the stored values carry no accuracy.
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public float getLightValue() {
        return lightValue;
    }

    public float getLinearAccX() {
        return linearAccX;
    }

    public float getLinearAccY() {
        return linearAccY;
    }

    public float getLinearAccZ() {
        return linearAccZ;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public float getPressureValue() {
        return pressureValue;
    }

    public float getHumidityValue() {
        return humidityValue;
    }

    public int getLightType() {
        return lightType;
    }

    public int getLinearAccType() {
        return linearAccType;
    }

    public int getOrientationType() {
        return orientationType;
    }

    public int getPressureType() {
        return pressureType;
    }

    public int getHumidityType() {
        return humidityType;
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        // Includes the Context's own toString alongside every type and value field.
        final StringBuilder sb = new StringBuilder("SensorInfo{");
        sb.append("context=").append(context);
        sb.append(", lightType=").append(lightType);
        sb.append(", linearAccType=").append(linearAccType);
        sb.append(", orientationType=").append(orientationType);
        sb.append(", pressureType=").append(pressureType);
        sb.append(", humidityType=").append(humidityType);
        sb.append(", lightValue=").append(lightValue);
        sb.append(", linearAccX=").append(linearAccX);
        sb.append(", linearAccY=").append(linearAccY);
        sb.append(", linearAccZ=").append(linearAccZ);
        sb.append(", pitch=").append(pitch);
        sb.append(", roll=").append(roll);
        sb.append(", azimuth=").append(azimuth);
        sb.append(", pressureValue=").append(pressureValue);
        sb.append(", humidityValue=").append(humidityValue);
        sb.append('}');
        return sb.toString();
    }
}
