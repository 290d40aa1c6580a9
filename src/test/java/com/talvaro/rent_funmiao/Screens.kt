package com.talvaro.rent_funmiao

import android.animation.AnimationHandler
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import com.melrono.app.module.ModuleLife
import com.melrono.net.Request
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.table.User
import com.talvaro.rent_funmiao.common.view.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.State
import java.time.Duration

/** The main screen as a user opens it, the first-run agreement accepted where it is asked. */
fun startMain(): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    waitFor { true }
    val agreement = main.supportFragmentManager.findFragmentByTag("PrivacyAndServer") as DialogFragment?
    (agreement?.dialog as AlertDialog?)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
    waitFor { true }
    return main
}

/**
 * Logs a seeded user in for tests about other screens: a token from the server, then the user as
 * LoginActivity loads it after its code check.
 */
fun signIn(uid: String) {
    UserManager.instance.login(State.loginAs(uid))
    var done = false
    UserInterface_G(ModuleLife().apply { flag = 1 }).getUserInfo(object : DataListener<User>() {
        override fun onDataListener(r: Request, raw: Response<User>, data: User?) = UserManager.instance.refreshUser(data)
        override fun onComplete() {
            done = true
        }
    })
    waitFor { done }
}

/**
 * [waitFor] for screens with long countdowns, tested with the choreographer paused: the clock
 * moves a frame a turn, so an animator never runs to its end within one idle.
 */
fun waitForFrames(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        idleFor(16)
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        Thread.sleep(10)
    }
}

/** Animations running on the main thread once short ones (a scroll's spring) are over. */
fun runningAnimations(): Int {
    idleFor(2000)
    return AnimationHandler.getAnimationCount()
}

/** The next activity of [cls] the app starts (earlier starts of other screens are skipped). */
fun <T : Activity> started(cls: Class<T>): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var found: Intent? = null
    waitFor {
        var i: Intent? = app.nextStartedActivity
        while (i != null && i.component?.className != cls.name) i = app.nextStartedActivity
        found = i
        i != null
    }
    return found!!
}

fun <T : Activity> open(cls: Class<T>, intent: Intent = started(cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()
