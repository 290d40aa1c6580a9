/*
 * Holds the view helpers that the account tests share, and the login tests. The helpers tap, type,
 * read field errors and collect the texts of activities, fragments and shown dialogs. Every tap
 * asserts that a click listener handled it. The dialog helpers first wait until a matching view is
 * showing and then act on it. The tests log in on LoginActivity by SMS code and by Alipay with
 * phone binding, reading the codes sent from the server's State. They check UserManager's login
 * state, including through a new UserManager that must read the stored user back.
 */
package com.talvaro.rent_funmiao.account

import com.talvaro.rent_funmiao.open
import com.talvaro.rent_funmiao.startMain
import com.talvaro.rent_funmiao.signIn
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.melrono.net.NetManager
import com.talvaro.rent_funmiao.AppRunner
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.table.User
import com.talvaro.rent_funmiao.common.view.MainActivity
import com.talvaro.rent_funmiao.person.activity.BindAccountActivity
import com.talvaro.rent_funmiao.person.activity.LoginActivity
import com.talvaro.rent_funmiao.person.fragment.MeFragment
import com.talvaro.rent_funmiao.texts
import com.talvaro.rent_funmiao.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.State

// ---- helpers shared by the account tests ----

fun View.tap(id: Int) = assertTrue(findViewById<View>(id).performClick())
/**
 * Goes through the window's decor view, so ids inside fragments are found too. The View.tap it
 * calls fails the test when performClick returns false, which happens when no click listener ran.
 */
fun Activity.tap(id: Int) = window.decorView.tap(id)
/**
 * setText only replaces the content; no key events are sent.
 */
fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
/**
 * Gives null when the field has no error set.
 */
fun Activity.error(id: Int) = findViewById<EditText>(id).error?.toString()
fun Activity.shown() = texts(window.decorView)
fun toasted(text: String) = ShadowToast.showedToast(text)

/**
 * Searches depth first and returns the first TextView whose whole text equals the given text.
 * Buttons are TextViews, so they match too.
 */
private fun find(v: View, text: String): View? = when {
    v is TextView && v.text.toString() == text -> v
    v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), text) }.firstOrNull()
    else -> null
}

/**
 * Keeps only the dialogs that are still showing, so a dialog that was dismissed is never searched
 * or clicked.
 */
private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

/** Taps the button or label with [text] in a shown dialog. */
fun tapInDialog(text: String) {
    // Waits until any showing dialog holds the text, then clicks the first match in the order the
    // dialogs were shown.
    waitFor { dialogs().any { find(it.window!!.decorView, text) != null } }
    assertTrue(dialogs().mapNotNull { find(it.window!!.decorView, text) }.first().performClick())
}

/** Picks row [pos] of the list dialog on top (e.g. 从相册选择 / 拍摄照片). */
fun pickInDialog(pos: Int) {
    waitFor { dialogs().any { it.findViewById<ListView?>(android.R.id.list) != null || findList(it.window!!.decorView) != null } }
    // last() picks the list in the dialog shown most recently, which is the one on top.
    val lv = dialogs().mapNotNull { findList(it.window!!.decorView) }.last()
    // The row view is built from the adapter, so the click works even when the ListView has not
    // laid out its children.
    lv.performItemClick(lv.adapter.getView(pos, null, lv), pos, lv.adapter.getItemId(pos))
}

private fun findList(v: View): ListView? = when (v) {
    is ListView -> v
    is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { findList(v.getChildAt(it)) }.firstOrNull()
    else -> null
}

/**
 * Throws NoSuchElementException when no MeFragment is attached.
 */
fun MainActivity.me() = supportFragmentManager.fragments.first { it is MeFragment } as MeFragment
fun MeFragment.tap(id: Int) = view!!.tap(id)
fun MeFragment.shown() = texts(view!!)

@RunWith(AppRunner::class)
class LoginJobsTest {
    @Test
    fun phoneLoginKeepsTheUserAcrossARestart() {
        val main = startMain()
        main.me().tap(R.id.avatar)
        val login = open(LoginActivity::class.java)
        // The first commit, with an empty phone, and the second, with an empty code, each show a
        // prompt and send no login.
        login.tap(R.id.commit)
        waitFor { "请输入手机号" in login.shown() }
        login.type(R.id.phone, "13712345678")
        login.tap(R.id.commit)
        waitFor { "请输入验证码" in login.shown() }
        login.tap(R.id.getCode)
        waitFor { toasted("短信发送成功") }
        val code = State.lastSmsCode("13712345678")
        // Picks a code that is sure to be wrong: when the real code is 000000 the test types
        // 111111, otherwise it types 000000.
        login.type(R.id.code, if (code == "000000") "111111" else "000000")
        login.tap(R.id.commit)
        waitFor { toasted("验证码错误") }
        // A wrong code must leave the user logged out.
        assertFalse(UserManager.instance.isLogin())

        login.type(R.id.code, code)
        login.tap(R.id.commit)
        // the old screens close and a new main screen opens, its Me page showing the phone
        waitFor { login.isFinishing && main.isFinishing }
        assertTrue(UserManager.instance.isLogin())
        val again = open(MainActivity::class.java)
        waitFor { "13712345678" in again.me().shown() }
        // a restart reads the user back from the database
        val restarted = UserManager()
        assertTrue(restarted.isLogin())
        assertEquals("13712345678", restarted.getUser().telephone)
    }

    @Test
    fun alipayLoginBindsAPhoneOnceThenLogsInAtOnce() {
        val main = startMain()
        main.me().tap(R.id.avatar)
        val login = open(LoginActivity::class.java)
        login.tap(R.id.loginByAlipay)
        val bind = open(BindAccountActivity::class.java)
        bind.tap(R.id.commit)
        waitFor { "请输入手机号" in bind.shown() }
        bind.type(R.id.phone, "13655556666")
        bind.tap(R.id.getCode)
        // The SMS request is asynchronous, so the test waits until the server has recorded a code
        // for the number.
        waitFor { State.lastSmsCode("13655556666") != null }
        bind.type(R.id.code, State.lastSmsCode("13655556666"))
        bind.tap(R.id.commit)
        // the login screen and the old main screen close as after a phone login
        waitFor { bind.isFinishing && login.isFinishing && main.isFinishing }
        assertTrue(UserManager.instance.isLogin())
        open(MainActivity::class.java)

        // the same Alipay account now logs in without binding
        UserManager.instance.logout()
        val login2 = open(LoginActivity::class.java)
        login2.tap(R.id.loginByAlipay)
        waitFor { login2.isFinishing }
        assertEquals("13655556666", UserManager.instance.getUser().telephone)
    }

    @Test
    fun fiveTapsOnTheLoginTypeSwitchTheRootAddress() {
        startMain().me().tap(R.id.avatar)
        val login = open(LoginActivity::class.java)
        // Four taps must not open anything. The fifth opens the address dialog.
        repeat(4) { login.tap(R.id.currLoginType) }
        assertTrue(dialogs().isEmpty())
        login.tap(R.id.currLoginType)
        waitFor { dialogs().isNotEmpty() }
        val field = dialogs().first().findViewById<EditText>(R.id.address)
        // The field starts out filled with the address currently in use.
        assertEquals(AppRunner.server.rootAddress(), field.text.toString())
        field.setText("http://127.0.0.1:9/")
        tapInDialog("保存")
        assertTrue(toasted("修改成功"))
        // requests now go to the new address: nothing reaches the stand-in
        login.type(R.id.phone, "13712345678")
        login.tap(R.id.getCode)
        // The button being enabled again marks the failed request as done, so the null check after
        // it is not racing the request.
        waitFor { login.findViewById<View>(R.id.getCode).isEnabled }
        assertNull(State.lastSmsCode("13712345678"))
    }
}
