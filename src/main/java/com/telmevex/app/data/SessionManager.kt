package com.telmevex.app.data

import android.content.Context

/** The session token that api/auth.php gave, kept in the app's SharedPreferences. */
object SessionManager {
    private fun prefs(context: Context) = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    fun token(context: Context): String? = prefs(context).getString("token", null)

    fun isLoggedIn(context: Context) = token(context) != null

    fun saveToken(context: Context, token: String) {
        prefs(context).edit().putString("token", token).apply()
    }
}
