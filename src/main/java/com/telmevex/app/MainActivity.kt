/*
 * Forwards immediately to PlayerActivity and finishes itself, so it shows no layout and is not
 * kept on the back stack.
 */
package com.telmevex.app

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telmevex.app.player.PlayerActivity

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saltar directo al reproductor.
        startActivity(Intent(this, PlayerActivity::class.java))
        finish()
    }
}
