/*
 * Tests the in-app update flow. UpdateRoutes sets which version the test server offers, and
 * startMain starts the version check; a newer version shows a FastDialog under the tag
 * "FastDialog". Confirming it starts UpdateService. Robolectric only records that start, so the
 * test builds and runs the service itself, collects the EventDownloading events it posts through
 * EventObserver, and checks the APK install intent it ends with. Other tests cover the absence of
 * an update, a forced update that cannot be dismissed, and asking for install permission on API 26
 * and later before the dialog is shown.
 */
package com.talvaro.rent_funmiao.update

import com.talvaro.rent_funmiao.startMain
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.support.v4.app.DialogFragment
import android.view.View
import android.support.v7.app.AlertDialog
import com.melrono.annotation.Event
import com.melrono.app.EventObserver
import com.melrono.app.FastDialog
import com.melrono.bean.event.EventDownloading
import com.talvaro.rent_funmiao.AppRunner
import com.talvaro.rent_funmiao.app.UpdateService
import com.talvaro.rent_funmiao.common.view.MainActivity
import com.talvaro.rent_funmiao.waitFor
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import standin.server.UpdateRoutes
import java.io.File
import java.net.URL

@RunWith(AppRunner::class)
class UpdateTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs every task due on the main looper, so posted dialog and service work happens before the
     * checks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The update dialog's fragment, or null when none is attached.
     */
    private fun updateDialog(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("FastDialog") as FastDialog?

    /** Waits until the version check's answer has reached the app. */
    private fun waitForVersionCheck() = waitFor { ShadowLog.getLogsForTag(MainActivity.TAG).any { it.msg.startsWith("version check:") } }

    /**
     * Pops started activities until one has the given action, or returns null once the queue is
     * empty. Skipped intents are consumed and no later check can see them.
     */
    private fun nextActivity(action: String): Intent? {
        while (true) {
            val i = shadowOf(app).nextStartedActivity ?: return null
            if (i.action == action) return i
        }
    }

    class Progress {
        val events = ArrayList<EventDownloading>()
        @Event
        fun onProgress(e: EventDownloading) { events.add(e) }
    }

    @Test
    fun offeredUpdateDownloadsAndInstalls() {
        // Offers version 44 as a normal, non-forced update.
        UpdateRoutes.offerUpdate(44, "1.0.44", false)
        // Install permission is already allowed, so the app goes straight to the dialog without a
        // settings detour.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val main = startMain()
        waitFor { updateDialog(main)?.dialog?.isShowing == true }
        val dialog = updateDialog(main)!!.dialog as AlertDialog
        assertEquals("有更新，是否立即升级", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // The confirm button's service start is recorded but not run.
        val start = shadowOf(app).nextStartedService
        assertEquals(UpdateService::class.java.name, start.component!!.className)
        val progress = Progress()
        // Registered before the service starts, so no progress event is missed.
        EventObserver.getInstance().register(progress)
        val service = Robolectric.buildService(UpdateService::class.java, start).create().get()
        service.onStartCommand(start, 0, 1)
        var install: Intent? = null
        // The first ACTION_VIEW intent found is kept across polls, because nextActivity consumes
        // what it reads.
        waitFor { install = install ?: nextActivity(Intent.ACTION_VIEW); install != null }
        EventObserver.getInstance().unregister(progress)

        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The APK is shared through the app's FileProvider authority, with read permission granted
        // to the installer.
        assertEquals("com.talvaro.rent_funmiao.fileprovider", install!!.data!!.authority)
        assertTrue(install!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The service stops itself once the download is done.
        assertTrue(shadowOf(service).isStoppedBySelf)
        // The last progress event names the downloaded file and marks it complete.
        val file = File(progress.events.last().path)
        assertTrue(progress.events.last().isComplete)
        assertTrue(install!!.data!!.path!!.endsWith(file.name))
        // The file's bytes must equal what the server's download address returns.
        assertArrayEquals(URL(UpdateRoutes.downloadUrl()).readBytes(), file.readBytes())
    }

    @Test
    fun noNewerVersionShowsNoDialog() {
        val main = startMain()
        // Waits for the logged version-check answer, then idles, so a dialog could only be missing
        // because no update is offered.
        waitForVersionCheck()
        idle()
        assertNull(updateDialog(main))
    }

    @Test
    fun forcedUpdateCannotBeCancelled() {
        // Version 45 is offered as a forced update.
        UpdateRoutes.offerUpdate(45, "1.0.45", true)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val main = startMain()
        waitFor { updateDialog(main)?.dialog?.isShowing == true }
        val dialog = updateDialog(main)!!.dialog as AlertDialog
        // A forced dialog is not cancelable and hides its negative button, and a back press leaves
        // it showing.
        assertFalse(updateDialog(main)!!.isCancelable)
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility != View.VISIBLE)
        dialog.onBackPressed()
        idle()
        assertTrue(dialog.isShowing)
    }

    /** API 26+: without install permission the app asks for it first; refused it says so, granted it asks once. */
    @Test
    fun installPermissionRefusedThenGranted() {
        UpdateRoutes.offerUpdate(44, "1.0.44", false)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        // Each pass starts a new main activity. Install permission is off when each pass starts,
        // because the first pass sets it to false again.
        for (granted in listOf(false, true)) {
            val main = startMain()
            var ask: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
            waitFor {
                // Without install permission, the app first starts the unknown-sources settings
                // screen for a result. The first such intent found is kept across polls.
                ask = ask ?: shadowOf(main).nextStartedActivityForResult?.takeIf { it.intent.action == Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES }
                ask != null
            }
            assertEquals(MainActivity.REQ_INSTALL_PERMISSION, ask!!.requestCode)
            // No update dialog is shown before the permission question is answered.
            assertNull(updateDialog(main))
            // Clears earlier toasts, so the refusal check reads only this pass's toast.
            ShadowToast.reset()
            // Sets the permission state before the result is delivered, so the app finds
            // permission matching the result code.
            shadowOf(app.packageManager).setCanRequestPackageInstalls(granted)
            shadowOf(main).receiveResult(ask!!.intent, if (granted) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
            idle()
            if (granted) {
                assertTrue(updateDialog(main)!!.dialog!!.isShowing)
                // After the grant, exactly one update dialog is attached.
                assertEquals(1, main.supportFragmentManager.fragments.count { it is FastDialog })
                // confirmed once, the download starts without a second question
                (updateDialog(main)!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                idle()
                assertEquals(UpdateService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
                // Confirming starts UpdateService and removes the dialog.
                assertNull(updateDialog(main))
            } else {
                // A refusal gives this toast and shows no update dialog.
                assertEquals("请给与自动更新的权限以获取最新版", ShadowToast.getTextOfLatestToast())
                assertNull(updateDialog(main))
            }
        }
    }
}
