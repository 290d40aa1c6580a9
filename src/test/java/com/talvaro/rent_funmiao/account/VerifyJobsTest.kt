/*
 * Covers real-name verification and identity document upload, started from the Me page. Before
 * each test, U1001 is signed in and camera and storage permissions are granted, so the pickers
 * open with no permission prompt. answerPhoto acts as the picker. For the album it returns a file
 * Uri. For the camera it writes a PNG under the output Uri's file name and returns OK with no
 * data. Verification reads the captcha and SMS code from the server's State.
 */
package com.talvaro.rent_funmiao.account

import com.talvaro.rent_funmiao.open
import com.talvaro.rent_funmiao.startMain
import com.talvaro.rent_funmiao.signIn
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.talvaro.rent_funmiao.AppRunner
import com.talvaro.rent_funmiao.R
import com.talvaro.rent_funmiao.person.activity.RealNameVerifyActivity
import com.talvaro.rent_funmiao.person.activity.UploadIdentityActivity
import com.talvaro.rent_funmiao.person.activity.UploadOtherIdentityActivity
import com.talvaro.rent_funmiao.person.adapter.UploadOtherIdentityAdapter
import com.talvaro.rent_funmiao.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.State
import java.io.File

@RunWith(AppRunner::class)
class VerifyJobsTest {
    /**
     * A getter, so the application is read on every use instead of being stored when the test
     * object is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        signIn("U1001")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @Test
    fun realNameWithCaptchaAndSmsUpdatesTheMePage() {
        val me = startMain().me()
        waitFor { "未实名" in me.shown() }
        me.tap(R.id.realNameBtn)
        val rn = open(RealNameVerifyActivity::class.java)
        // The captcha image must have loaded before the code checks begin.
        waitFor { rn.findViewById<ImageView>(R.id.imageCodeImg).drawable != null }
        assertEquals("13800000000", rn.findViewById<android.widget.TextView>(R.id.phone).text.toString())
        // Committing before any code was requested gives a toast. After that, each commit shows
        // the error of the first empty field in turn: name, then ID number, then code.
        rn.tap(R.id.commit)
        assertTrue(toasted("请先获取验证码"))
        rn.tap(R.id.getCode)
        assertEquals("请输入图形验证码", rn.error(R.id.imageCode))
        rn.type(R.id.imageCode, "!!!!")
        rn.tap(R.id.getCode)
        waitFor { toasted("图形验证码错误") }
        // Types the captcha text the server last generated, after a wrong one was refused.
        rn.type(R.id.imageCode, State.lastCaptchaText())
        rn.tap(R.id.getCode)
        waitFor { toasted("验证码发送成功") }
        rn.tap(R.id.commit)
        assertEquals("请填写项目", rn.error(R.id.name))
        rn.type(R.id.name, "张三")
        rn.tap(R.id.commit)
        assertEquals("请填写身份证号", rn.error(R.id.idNumber))
        rn.type(R.id.idNumber, "11010119900307123X")
        rn.tap(R.id.commit)
        assertEquals("请输入验证码", rn.error(R.id.code))
        // Uses the SMS code the server recorded for this phone under the realName purpose.
        rn.type(R.id.code, State.lastSmsCode("13800000000", "realName"))
        rn.tap(R.id.commit)
        waitFor { rn.isFinishing }
        assertTrue(toasted("认证成功"))
        waitFor { "已实名" in me.shown() }
    }

    /** Plays the gallery or camera app: answers the intent the screen started with a picture. */
    private fun answerPhoto(screen: Activity, camera: Boolean, name: String) {
        // Takes the intent the screen started last. If none was started, this is null and the
        // lines below throw.
        val asked = shadowOf(screen).nextStartedActivity
        val png = File(app.cacheDir, "$name.png")
        // An 8 by 8 PNG is enough for the screen to decode a picture.
        png.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.action)
            val out = asked.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            // Only the output Uri's last path segment is used. The file is copied there inside
            // externalCacheDir, or inside cacheDir when externalCacheDir is null.
            png.copyTo(File(app.externalCacheDir ?: app.cacheDir, out.lastPathSegment!!))
            // The data is null because a camera result is read from the output file, not from the
            // returned intent.
            shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null)
        } else {
            assertEquals(Intent.ACTION_PICK, asked.action)
            shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        }
    }

    @Test
    fun identityPhotosFromAlbumAndCameraAreUploadedAndShownAgain() {
        val me = startMain().me()
        me.tap(R.id.identityBtn)
        val up = open(UploadIdentityActivity::class.java)
        up.tap(R.id.commit)
        waitFor { toasted("请选择需要上传的证件") }
        // Row i % 2 of the dialog decides the source. For i = 0, the front comes from the album
        // (row 0). For i = 1, the back comes from the camera (row 1). For i = 2, the photo with
        // self comes from the album again.
        for ((i, id) in listOf(R.id.identityFront, R.id.identityBack, R.id.identityWithSelf).withIndex()) {
            up.tap(id)
            pickInDialog(i % 2)
            answerPhoto(up, i % 2 == 1, "card$i")
        }
        // All three slots must hold a file before commit.
        assertTrue(up.mImageFileList.all { it != null })
        up.tap(R.id.commit)
        waitFor { toasted("上传成功") }

        me.tap(R.id.identityBtn)
        val again = open(UploadIdentityActivity::class.java)
        // Reopening loads the three uploaded URLs. Committing with nothing changed is refused with
        // a toast.
        waitFor { again.mImageUrlList.all { it != null } }
        again.tap(R.id.commit)
        assertTrue(toasted("没有证件被修改"))

        // other documents
        again.tap(R.id.other)
        val other = open(UploadOtherIdentityActivity::class.java)
        other.tap(R.id.commit)
        assertTrue(toasted("没有证件被修改"))
        val slots = other.findViewById<RecyclerView>(R.id.imageProfile)
        // The list starts with a single slot to tap.
        waitFor { slots.childCount == 1 }
        slots.getChildAt(0).performClick()
        pickInDialog(0)
        answerPhoto(other, false, "doc1")
        waitFor { other.mAdapter.data.size == 1 }
        other.tap(R.id.commit)
        waitFor { toasted("上传完成") }
        again.tap(R.id.other)
        val reopened = open(UploadOtherIdentityActivity::class.java)
        // Reopening must show exactly one entry, of type TYPE_URL, read back from the server.
        waitFor { reopened.mAdapter.data.map { it.first } == listOf(UploadOtherIdentityAdapter.TYPE_URL) }
    }
}
