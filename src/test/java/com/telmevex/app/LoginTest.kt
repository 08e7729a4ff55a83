/*
 * Robolectric tests of LoginActivity. pressEnter() clicks login and waits for the button to come
 * back. The failure paths (refusal, "ok" without a token, no server) must each leave the spinner
 * hidden and start no activity. A saved token must skip login through MainActivity to
 * PlayerActivity, and every generated binding must inflate.
 */
package com.telmevex.app

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.telmevex.app.data.DeviceId
import com.telmevex.app.data.SessionManager
import com.telmevex.app.databinding.ActivityChannelListBinding
import com.telmevex.app.databinding.ActivityLoginBinding
import com.telmevex.app.databinding.ActivityPlayerBinding
import com.telmevex.app.databinding.ActivityTvMainBinding
import com.telmevex.app.databinding.ItemChannelBinding
import com.telmevex.app.player.PlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Nullable because some tests run with no server at all; teardown uses safe calls.
     */
    private var backend: TestBackend? = null

    @After
    fun stop() {
        backend?.server?.shutdown()
    }

    private fun pressEnter(): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val btn = activity.findViewById<Button>(R.id.btnLogin)
        btn.performClick()
        // The button being enabled again marks the end of the login attempt.
        waitFor { btn.isEnabled }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress).visibility)
        // A failed login must not navigate anywhere.
        assertNull(shadowOf(activity).nextStartedActivity)
        return activity
    }

    @Test
    fun refusalShowsServerMessageAndPostsMac() {
        backend = TestBackend("api/auth.php" to """{"status":"denied","message":"Equipo no registrado"}""")
        val activity = pressEnter()
        val mac = DeviceId.getMac(activity)
        assertEquals(mac, activity.findViewById<TextView>(R.id.txtMac).text.toString())
        assertEquals("Equipo no registrado", ShadowToast.getTextOfLatestToast())
        val req = backend!!.server.takeRequest()
        // The body is form-encoded, so each colon in the MAC is sent as %3A.
        assertEquals("mac=" + mac.replace(":", "%3A"), req.body.readUtf8())
        // A refusal saves no token.
        assertNull(SessionManager.token(activity))
    }

    @Test
    fun okWithoutTokenIsDenied() {
        // A status of "ok" without a token must still be refused.
        backend = TestBackend("api/auth.php" to """{"status":"ok"}""")
        pressEnter()
        assertEquals("Acceso denegado", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noConnectionShowsSupportMessage() {
        // With no backend, the connection fails and the support message shows.
        pressEnter()
        assertEquals("Sin conexión al servidor. Comuníquese con soporte.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savedSessionGoesStraightToPlayer() {
        SessionManager.saveToken(RuntimeEnvironment.getApplication(), "t1")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // With a saved token, the login layout is never set, so btnLogin is absent.
        assertNull(login.findViewById(R.id.btnLogin))
        val main = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // MainActivity is started from the captured intent to check that it forwards to the
        // player.
        val mainActivity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        assertEquals(PlayerActivity::class.java.name, shadowOf(mainActivity).nextStartedActivity.component!!.className)
        // Both activities finish, so Back does not return to them.
        assert(mainActivity.isFinishing && login.isFinishing)
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        // An activity's inflater gives the themed context the layouts need. Any layout that fails
        // to inflate throws here.
        val inflater = Robolectric.buildActivity(LoginActivity::class.java).setup().get().layoutInflater
        ActivityLoginBinding.inflate(inflater)
        ActivityPlayerBinding.inflate(inflater)
        ActivityTvMainBinding.inflate(inflater)
        ItemChannelBinding.inflate(inflater)
        ActivityChannelListBinding.inflate(inflater)
    }
}
