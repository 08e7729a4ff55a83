package com.telmevex.app.data

import android.content.Context
import java.net.NetworkInterface
import java.util.Random

/**
 * The device's MAC, by which the operator registers it: eth0, then wlan0; where Android hides
 * them, one value made on the device and kept in its preferences.
 */
object DeviceId {
    private const val HIDDEN = "02:00:00:00:00:00"

    fun getMac(context: Context): String {
        for (name in listOf("eth0", "wlan0")) {
            val mac = try {
                NetworkInterface.getByName(name)?.hardwareAddress?.let(::format)
            } catch (e: Exception) { null }
            if (mac != null && mac != HIDDEN) return mac
        }
        val prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE)
        return prefs.getString("mac", null) ?: ByteArray(6).also { Random().nextBytes(it) }
            .also { it[0] = (it[0].toInt() and 0xFC or 0x02).toByte() }
            .let(::format)
            .also { prefs.edit().putString("mac", it).apply() }
    }

    private fun format(bytes: ByteArray) = bytes.joinToString(":") { "%02X".format(it) }
}
