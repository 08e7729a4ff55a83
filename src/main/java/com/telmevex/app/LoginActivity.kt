/*
 * Sign-in screen that skips straight to MainActivity when SessionManager reports a session.
 * Otherwise it shows the device's mac value and posts it to the auth endpoint when the button is
 * pressed. A reply with status "ok" and a token stores the token before navigating; any other
 * outcome shows a toast and unlocks the button.
 */
package com.telmevex.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.telmevex.app.data.ApiClient
import com.telmevex.app.data.DeviceId
import com.telmevex.app.data.SessionManager
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Si ya tenía sesión, saltar directo
        if (SessionManager.isLoggedIn(this)) {
            goToApp()
            // Without this return the login layout would still be inflated on an activity that is
            // already finishing.
            return
        }

        setContentView(R.layout.activity_login)

        val mac = DeviceId.getMac(this)
        findViewById<TextView>(R.id.txtMac).text = mac

        val btn = findViewById<Button>(R.id.btnLogin)
        val progress = findViewById<View>(R.id.progress)

        btn.setOnClickListener {
            // The button stays disabled until onDone runs, so repeated taps cannot start parallel
            // requests.
            btn.isEnabled = false
            progress.visibility = View.VISIBLE
            login(mac) {
                btn.isEnabled = true
                progress.visibility = View.GONE
            }
        }
    }

    private fun login(mac: String, onDone: () -> Unit) {
        lifecycleScope.launch {
            try {
                val api = ApiClient.create(this@LoginActivity)
                val resp = api.auth(mac)

                // Both checks are required: status "ok" with a null token still counts as denied.
                if (resp.status == "ok" && resp.token != null) {
                    SessionManager.saveToken(this@LoginActivity, resp.token)
                    goToApp()
                } else {
                    Toast.makeText(this@LoginActivity,
                        resp.message ?: "Acceso denegado", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@LoginActivity,
                    "Sin conexión al servidor. Comuníquese con soporte.",
                    Toast.LENGTH_LONG).show()
            } finally {
                // This runs on success, denial and error alike.
                onDone()
            }
        }
    }

    private fun goToApp() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing keeps the login screen off the back stack.
        finish()
    }
}
