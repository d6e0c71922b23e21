/*
 * Chooses the Bluetooth runtime permissions for the running Android version once, when the object
 * is first used, and checks that every one of them is granted.
 */
package app.dbtasks

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object BluetoothPermissions {

    val permissions: Array<String> =
        when {
            // From Android 12 (API 31) scanning and connecting need BLUETOOTH_SCAN and
            // BLUETOOTH_CONNECT; below that, the Q and else branches give the same pair.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
                arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ->
                arrayOf(
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN
                )

            else ->
                arrayOf(
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN
                )
        }

    /**
     * A single denied entry makes the result false.
     */
    fun hasPermissions(context: Context): Boolean =
        permissions.all {
            ContextCompat.checkSelfPermission(
                context,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }
}
