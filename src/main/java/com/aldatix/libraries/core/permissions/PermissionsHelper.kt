/*
 * Checks and requests Android runtime permissions for the app. allPermissionsGranted reads the
 * permissions that the package itself declares. It returns false as soon as isPermissionGranted
 * reports one of them as not held. Both request methods pass permissions to
 * ActivityCompat.requestPermissions with the same request code, so the activity's result callback
 * gets the same code from either one.
 */
package com.aldatix.libraries.core.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionsHelper {

    private const val TAG = "PermissionsHelper"
    /**
     * Every request from this object uses this request code. A caller that matches permission
     * results must compare against this value.
     */
    private const val PERMISSION_REQUESTS = 1001

    /**
     * Returns true when the package declares no permissions or when the manifest lookup fails,
     * because getRequiredPermissions gives an empty array in both cases.
     */
    @JvmStatic
    fun allPermissionsGranted(context: Context): Boolean {
        val requiredPermissions = getRequiredPermissions(context)
        if (requiredPermissions.isNotEmpty())
            for (permission in requiredPermissions) {
                if (!isPermissionGranted(context, permission)) {
                    return false
                }
            }
        return true
    }

    /**
     * Drops the permissions that are already held, so only the missing ones are requested. If all
     * of them are held, no request is made and no result callback follows.
     */
    @JvmStatic
    fun askPermissionForAll(activity: Activity, requiredPermissions: List<String>) {
        val permissionsToRequest = ArrayList<String>()
        for (permission in requiredPermissions) {
            if (!isPermissionGranted(activity, permission)) {
                permissionsToRequest.add(permission)
            }
        }

        if (permissionsToRequest.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                activity,
                permissionsToRequest.toTypedArray(),
                PERMISSION_REQUESTS
            )
        }
    }

    /**
     * Requests the single permission without first checking whether it is already held. An empty
     * or whitespace-only name makes no request.
     */
    @JvmStatic
    fun askPermissionsFor(activity: Activity, requiredPermission: String) {
        if (requiredPermission.isNotEmpty() && !requiredPermission.isBlank()) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(requiredPermission),
                PERMISSION_REQUESTS
            )
        }
    }

    private fun getRequiredPermissions(context: Context): Array<String> {
        return try {
            val info = context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_PERMISSIONS
            )
            // requestedPermissions is null when the manifest declares no permissions. That case
            // and any exception from the lookup both give an empty array.
            val ps = info.requestedPermissions
            if (ps != null && ps.isNotEmpty()) ps else arrayOf()
        } catch (e: Exception) {
            arrayOf()
        }
    }

    @JvmStatic
    fun isPermissionGranted(context: Context, permission: String): Boolean {
        // Below API 23 permissions are granted at install time, so every name is reported and
        // logged as granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED
            ) {
                Log.i(TAG, "Permission granted: $permission")
                true
            } else {
                Log.i(TAG, "Permission NOT granted: $permission")
                false
            }
        } else {
            Log.i(TAG, "Permission granted: $permission")
            true
        }
    }
}
