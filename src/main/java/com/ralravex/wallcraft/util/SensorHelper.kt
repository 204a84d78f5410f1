/*
 * Turns accelerometer readings into smoothed tilt values that other code can poll. start registers
 * for game-rate updates, each event updates tiltX and tiltY, and stop unregisters and sets both
 * back to zero.
 */
package com.ralravex.wallcraft.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class SensorHelper(context: Context) : SensorEventListener {
    companion object {
        /**
         * Each event moves the tilt 15% of the way to the new reading. From 0 with a steady
         * reading of 1, it goes to 0.15, then 0.2775.
         */
        private const val SMOOTHING = 0.15f
    }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val accelerometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    /**
     * Volatile so that a reader on another thread sees the latest value written by the sensor
     * callback.
     */
    @Volatile var tiltX: Float = 0f
        private set
    @Volatile var tiltY: Float = 0f
        private set

    private var isListening = false

    fun start() {
        // Calling start twice registers only once. Without an accelerometer nothing registers and
        // the tilt stays at 0.
        if (isListening || accelerometer == null) return
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME)
        isListening = true
    }

    fun stop() {
        if (!isListening) return
        sensorManager.unregisterListener(this)
        isListening = false
        tiltX = 0f
        tiltY = 0f
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        // Tilt in units of g, smoothed with an exponential low-pass filter
        val rawX = event.values[0] / SensorManager.GRAVITY_EARTH
        val rawY = event.values[1] / SensorManager.GRAVITY_EARTH
        tiltX = tiltX + (rawX - tiltX) * SMOOTHING
        tiltY = tiltY + (rawY - tiltY) * SMOOTHING
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
