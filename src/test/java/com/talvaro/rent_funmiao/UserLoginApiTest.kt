/*
 * Drives the login endpoints through UserInterface_G against the test server. An issued code logs
 * in, and the returned token then identifies the same user. A wrong code or a missing token
 * arrives as a SessionException carrying the server's code.
 */
package com.talvaro.rent_funmiao

import com.melrono.app.module.ModuleLife
import com.melrono.net.Request
import com.talvaro.rent_funmiao.app.SessionException
import com.talvaro.rent_funmiao.common.DataListener
import com.talvaro.rent_funmiao.common.model.UserInterface_G
import com.talvaro.rent_funmiao.common.model.UserManager
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseLogin
import com.talvaro.rent_funmiao.common.model.table.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import standin.server.State

/** The network layer, models and login endpoints as the app's login screen uses them. */
@RunWith(AppRunner::class)
class UserLoginApiTest {
    private val life = ModuleLife().apply { flag = 1 }
    private val users = UserInterface_G(life)

    /**
     * Turns a listener call into a (data, error) pair by recording both callbacks and idling the
     * main looper until onComplete. Either side may stay null, and a call that never completes
     * fails at waitFor's timeout.
     */
    private fun <T> call(start: (DataListener<T>) -> Unit): Pair<T?, Exception?> {
        var data: T? = null
        var error: Exception? = null
        var done = false
        start(object : DataListener<T>() {
            override fun onDataListener(r: Request, raw: Response<T>, d: T?) {
                data = d
            }

            override fun onErrorListener(r: Request, e: Exception) {
                error = e
            }

            override fun onComplete() {
                done = true
            }
        })
        waitFor { done }
        return Pair(data, error)
    }

    @Test
    fun issuedCodeLogsInAndTheTokenFindsTheUser() {
        call<String> { users.getVerifyCode("13712345678", "login", it) }
        // The issued code is read back from the server's recorded state for that number.
        val code = State.lastSmsCode("13712345678")
        val login = call<ResponseLogin> { users.login("13712345678", code, null, it) }.first!!
        assertTrue(login.token.isNotEmpty())

        // With the token stored, the request hook set in AppApplication sends it as the token
        // header.
        UserManager.instance.login(login.token)
        val user = call<User> { users.getUserInfo(it) }.first!!
        assertEquals("13712345678", user.telephone)
        assertEquals(login.uuid, user.id)
    }

    @Test
    fun wrongCodeReachesTheErrorPathWithTheServerCode() {
        call<String> { users.getVerifyCode("13712345678", "login", it) }
        // Chooses a code that cannot match the issued one: 111111 when 000000 was issued,
        // otherwise 000000.
        val wrong = if (State.lastSmsCode("13712345678") == "000000") "111111" else "000000"
        val error = call<ResponseLogin> { users.login("13712345678", wrong, null, it) }.second
        assertTrue(error is SessionException)
        assertEquals(500, (error as SessionException).code)
        assertEquals("验证码错误", error.message)
    }

    @Test
    fun userInfoWithoutTokenIsRefused() {
        val error = call<User> { users.getUserInfo(it) }.second as SessionException
        // Each test starts logged out, so the server refuses this request with 401.
        assertEquals(401, error.code)
    }
}
