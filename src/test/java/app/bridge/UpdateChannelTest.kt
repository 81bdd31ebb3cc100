/*
 * Sends the Dart side's update-channel calls straight to MainActivity's handler and checks answers
 * against Robolectric's DownloadManager shadow. Tests queue downloads, set their status or sizes
 * by hand, then check requests, reports, the installer intent and validation errors.
 */
package app.bridge

import android.app.DownloadManager
import android.content.Intent
import android.os.Environment
import com.example.help_micro_app.MainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Dart side's calls on MainActivity's update channel. */
@RunWith(RobolectricTestRunner::class)
class UpdateChannelTest {
    /**
     * setup runs onCreate, which registers the channel handler; JUnit builds a fresh activity for
     * each test.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val downloads = shadowOf(activity.getSystemService(DownloadManager::class.java))

    /** Sends a call on the channel; answers its result, or its error's code. */
    private fun send(method: String, vararg arguments: Pair<String, Any?>): Any? {
        // Stays null unless the handler answers before invokeMethod returns.
        var answer: Any? = null
        activity.invokeMethod(MainActivity.UPDATE_CHANNEL, V2.m_2(method, mapOf(*arguments)), object : U2.p_2 {
            // Errors are reduced to their code, so callers compare codes such as validation_error.
            override fun a(code: String, message: String?, details: Any?) { answer = code }
            override fun b(result: Any?) { answer = result }
            override fun c() { answer = "not_implemented" }
        })
        return answer
    }

    /** Robolectric numbers downloads from 0, which the app takes for no id (a device starts at 1). */
    private fun enqueueSecond(): Long {
        // This first download only uses up an id; its answer is dropped.
        send("enqueueApkDownload", "url" to "https://example.com/first.apk")
        return send("enqueueApkDownload", "url" to "https://example.com/second.apk") as Long
    }

    @Test
    fun enqueueApkDownloadHandsTheRequestToDownloadManager() {
        // Header values are expected trimmed and empty ones dropped, so only Authorization: Bearer
        // t reaches the request.
        val headers = mapOf("Authorization" to " Bearer t ", "X-Empty" to "")
        val id = send("enqueueApkDownload", "url" to "https://example.com/u", "fileName" to "HM Update v2", "headers" to headers)
        val request = shadowOf(downloads.getRequest(id as Long))
        assertEquals("https://example.com/u", request.uri.toString())
        val downloadsDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // The name HM Update v2 is expected as hm_update_v2.apk in the app's external Downloads
        // directory.
        assertEquals(File(downloadsDir, "hm_update_v2.apk").path, request.destination.path)
        assertEquals(listOf("Authorization" to "Bearer t"), request.requestHeaders.map { it.first to it.second })
        // A blank URL and one without a scheme are both refused.
        assertEquals("validation_error", send("enqueueApkDownload", "url" to " "))
        assertEquals("validation_error", send("enqueueApkDownload", "url" to "example.com/app.apk"))
    }

    @Test
    fun queryDownloadReportsItsStatus() {
        val id = enqueueSecond()
        shadowOf(downloads.getRequest(id)).apply {
            status = DownloadManager.STATUS_RUNNING
            totalSize = 100
            bytesSoFar = 40
        }
        val report = send("queryDownload", "downloadId" to id) as Map<*, *>
        // Sizes come back as Longs: 40 of 100 bytes while running.
        assertEquals(listOf(id, "running", 40L, 100L), listOf("downloadId", "status", "bytesDownloaded", "totalBytes").map(report::get))
        // An unknown id answers a report with status not_found, not an error.
        assertEquals("not_found", (send("queryDownload", "downloadId" to 99) as Map<*, *>)["status"])
        // A call with no downloadId is refused.
        assertEquals("validation_error", send("queryDownload"))
    }

    @Test
    fun installDownloadedApkOpensTheInstallerOnceFinished() {
        val id = enqueueSecond()
        // Until the download succeeds, the install answers not_ready.
        assertEquals("not_ready", send("installDownloadedApk", "downloadId" to id))
        shadowOf(downloads.getRequest(id)).status = DownloadManager.STATUS_SUCCESSFUL
        assertEquals(true, send("installDownloadedApk", "downloadId" to id))
        val intent = shadowOf(activity).nextStartedActivity
        // Success opens a view intent typed as an Android package archive.
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", intent.action to intent.type)
        // A non-numeric id is refused.
        assertEquals("validation_error", send("installDownloadedApk", "downloadId" to "x"))
    }
}
