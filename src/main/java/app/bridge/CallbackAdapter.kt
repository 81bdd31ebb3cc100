/*
 * Dispatches calls from many callback interfaces onto one wrapped target, and the variant given at
 * construction decides how that target is cast and used. Camera-related variants either hand a
 * future completer to the target, or take the newest frame from an image reader and forward it or
 * close it. Other entry points unpack a key-event reply, rebuild IME content into a content
 * payload, and connect a surface producer to a surface request. A method-channel handler queries
 * DownloadManager, enqueues an APK download and opens the package installer. Each call assumes the
 * target has the type its variant expects, so a mismatched pairing fails at the cast.
 */
package app.bridge

import A.D0_2
import A.E_2
import A.L0_2
import A.O_2
import A.a_2
import A.d_2
import A.r0
import A.t0_2
import A.w0_2

import E1.e1_2
import E1.g1_2

import android.app.DownloadManager
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.Settings
import android.util.Log
import android.view.ContentInfo
import android.view.inputmethod.InputConnection

import androidx.concurrent.futures.CallbackToFutureAdapter

import com.example.help_micro_app.MainActivity

import com.google.common.util.concurrent.ListenableFuture

import io.flutter.view.TextureRegistry.SurfaceProducer

import java.util.concurrent.Executors

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements several callback interfaces at once; [variant] selects the behaviour and
 * [target] is the object the selected behaviour works on.
 */
class CallbackAdapter(@JvmField val target: Any?, @JvmField val variant: Int) : CallbackToFutureAdapter.Resolver<Any?>,
    O_2, G.g0_2, w0_2, J1.d_2, J1.c_2, J1.b_2, O3.b_2, J.a_2, V2.c_2, V2.n_2 {

    /**
     * Fixes the variant at 5 and stores only the producer as target, so e can cast target back to
     * SurfaceProducer.
     */
    constructor(owner: G2.n_2, producer: SurfaceProducer) : this(producer, 5)

    /**
     * Each branch stores or forwards the completer and returns a tag string, which
     * CallbackToFutureAdapter keeps as the debug label of the future it builds.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (variant) {
            0 -> {
                val cameraX = target as E_2
                cameraX.n.e()
                val repository = cameraX.a
                // Under the repository's lock a, an empty b reuses the pending future d, or
                // J.k_2.T when d is null. Otherwise every entry in b is released, and the shared
                // future d is returned.
                val deinitFuture: ListenableFuture<*> = synchronized(repository.a) {
                    if (repository.b.isEmpty()) {
                        repository.d ?: J.k_2.T
                    } else {
                        // Only the first deinit creates d, so a later call made while d is set
                        // waits on the same future. That future is built with variant 4, so its
                        // completer lands in repository.e.
                        var pending = repository.d
                        if (pending == null) {
                            pending = CallbackToFutureAdapter.getFuture(CallbackAdapter(repository, 4))
                            repository.d = pending
                        }
                        // Entries are copied into c before b is cleared, so they stay reachable
                        // after the map is emptied, while their release futures are still running.
                        repository.c.addAll(repository.b.values)
                        for (camera in repository.b.values) {
                            camera.release().addListener(d_2(repository, 11, camera), g1_2.a())
                        }
                        repository.b.clear()
                        pending
                    }
                }
                // This method never completes the completer itself. When deinit finishes, a d_2
                // built over cameraX and the completer runs on cameraX.d.
                deinitFuture.addListener(d_2(cameraX, 1, completer), cameraX.d)
                return "CameraX shutdownInternal"
            }
            4 -> {
                val repository = target as G.K_2
                // The completer is stored under the same lock a that variant 0 holds while it
                // reads and sets d.
                synchronized(repository.a) {
                    repository.e = completer
                }
                return "CameraRepository-deinit"
            }
            13 -> {
                val future = target as O.j_2
                // The target keeps the completer in p. The label includes hashCode() so that
                // several such futures can be told apart in debug output.
                future.p = completer
                return "SettableFuture hashCode: " + future.hashCode()
            }
            14 -> {
                (target as O.l_2).c0 = completer
                return "SurfaceOutputImpl close future complete"
            }
            21 -> {
                val fetcher = target as r0
                // The work runs on the fetcher's executor g, not on the calling thread; a b0.j_2
                // task built with variant 8 carries both the fetcher and the completer.
                fetcher.g.execute(b0.j_2(fetcher, 8, completer))
                return "FetchData for CameraAvailability"
            }
            else -> {
                // Every variant without its own branch ends here, so a target that is not a t.k_2
                // throws ClassCastException.
                val listener = target as t.k_2
                listener.c = completer
                return "RequestCompleteListener[$listener]"
            }
        }
    }

    /**
     * A null reply, or one whose handled field is missing or not boolean, leaves handled false,
     * and the flag is passed on anyway. This target is itself a CallbackAdapter, and its own
     * target receives the flag.
     */
    override fun H(reply: Any?) {
        var handled = false
        try {
            if (reply != null) {
                handled = (reply as JSONObject).getBoolean("handled")
            }
        } catch (e: JSONException) {
            Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
        }
        ((target as CallbackAdapter).target as G2.t_2).d(handled)
    }

    override fun a(image: G.h0_2) {
        when (variant) {
            2 -> {
                val tracker = target as t0_2
                // T is increased under lock R before the image reaches e.
                synchronized(tracker.R) {
                    tracker.T++
                }
                tracker.e(image)
            }
            3 -> {
                try {
                    // The frame is acquired only to be closed at once, so it does not keep holding
                    // a slot in the reader. An IllegalStateException from the reader is swallowed
                    // silently.
                    val latest = image.acquireLatestImage()
                    if (latest != null) {
                        e1_2.a()
                        D1.u_2.i("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: $latest")
                        latest.close()
                    }
                } catch (e: IllegalStateException) {
                }
            }
            else -> {
                // The newest frame goes to zslControl.c.p. A null result is ignored, and an
                // IllegalStateException is only logged.
                val zslControl = target as t.z0_2
                try {
                    val latest = image.acquireLatestImage()
                    if (latest != null) {
                        zslControl.c.p(latest)
                    }
                } catch (e: IllegalStateException) {
                    D1.u_2.c("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.message)
                }
            }
        }
    }

    /**
     * With the grant-read flag on API 25 or later, permission is requested first, and a failure
     * returns false. The content info is then stored under the androidx extra key. The method
     * returns true only when k0.K_2.g returns null.
     */
    fun commitContent(source: U2.c_2, flags: Int, opts: Bundle?): Boolean {
        var opts = opts
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                (source.S as m0.g_2).f()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val contentInfo = (source.S as m0.g_2).v() as Parcelable?
            opts = if (opts == null) {
                Bundle()
            } else {
                Bundle(opts)
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo)
        }
        val info = source.S as m0.g_2
        val clip = ClipData(info.p(), ClipData.Item(info.z()))
        // API 31 and later use the U2.c_2 constructor, while older levels fill a k0.d_2 field by
        // field; both record SOURCE_INPUT_METHOD as the source.
        val payload: k0.c_2 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            U2.c_2(clip, ContentInfo.SOURCE_INPUT_METHOD)
        } else {
            k0.d_2().apply {
                S = clip
                T = ContentInfo.SOURCE_INPUT_METHOD
            }
        }
        payload.j(info.m())
        payload.h(opts)
        return k0.K_2.g(target as l.t_2, payload.build()) == null
    }

    /**
     * Delegates to e on the G2.h target; its result must be a ListenableFuture, or the cast
     * throws.
     */
    override fun apply(input: Any?): ListenableFuture<*> = (target as G2.h).e(input) as ListenableFuture<*>

    /**
     * Variant 6 routes to a G2.g_2 target, and every other variant assumes a G2.h.
     */
    override fun b(value: Any?) {
        when (variant) {
            6 -> (target as G2.g_2).e(value)
            else -> (target as G2.h).e(value)
        }
    }

    /**
     * Ignores device and returns the target cast to Q3.c_2, which may be null.
     */
    override fun c(device: Q3.b_2): Any? = target as Q3.c_2?

    override fun d(event: D0_2) {
        (target as G2.i_2).d(event)
    }

    /**
     * The producer is sized to the requested resolution before its surface is handed over. Each
     * request gets its own single-thread executor for the result callback.
     */
    override fun e(request: L0_2) {
        val callback = a_2(request, 10)
        val producer = target as SurfaceProducer
        producer.setCallback(callback)
        val size = request.b
        producer.setSize(size.width, size.height)
        val surface = producer.getSurface()
        val executor = Executors.newSingleThreadExecutor()
        // When the result arrives, an F.c_2 built over the surface with variant 1 accepts it, and
        // then the executor shuts down, ending that request's thread.
        request.a(surface, executor) { result ->
            F.c_2(surface, 1).accept(result)
            executor.shutdown()
        }
    }

    /**
     * Errors go through result.a with a code, an English message and a Ukrainian user-facing text.
     * Successes go through result.b, and unknown method names fall to result.c().
     */
    override fun p(call: V2.m_2, result: U2.p_2) {
        val context = target as MainActivity
        when (call.a) {
            "queryDownload" -> {
                val downloadId = MainActivity.readDownloadId(call)
                // Ids of zero or below are rejected before DownloadManager is queried.
                if (downloadId <= 0L) {
                    result.a(
                        "validation_error",
                        "downloadId is required",
                        "Некоректний ідентифікатор завантаження."
                    )
                    return
                }
                val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val query = DownloadManager.Query().setFilterById(downloadId)
                dm.query(query).use { cursor ->
                    if (!cursor.moveToFirst()) {
                        result.b(
                            mapOf(
                                "downloadId" to downloadId,
                                "status" to "not_found",
                                "bytesDownloaded" to 0,
                                "totalBytes" to -1,
                                "reason" to null,
                                "localUri" to null,
                            )
                        )
                        // Since use is inline, this returns from p itself, and use still closes
                        // the cursor.
                        return
                    }
                    val statusIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
                    val reasonIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON)
                    val bytesIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                    val totalIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)

                    val status = cursor.getInt(statusIndex)
                    val reason = cursor.getInt(reasonIndex)
                    val downloaded = cursor.getLong(bytesIndex)
                    val total = cursor.getLong(totalIndex)
                    // The content URI from getUriForDownloadedFile is preferred; it is null until
                    // the download succeeds, and then the COLUMN_LOCAL_URI string is used instead.
                    val localUri = dm.getUriForDownloadedFile(downloadId)?.toString()
                        ?: cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))

                    result.b(
                        mapOf(
                            "downloadId" to downloadId,
                            "status" to when (status) {
                                // Any status outside these five constants is reported as unknown,
                                // while reason is passed through as the raw integer.
                                DownloadManager.STATUS_PENDING -> "pending"
                                DownloadManager.STATUS_RUNNING -> "running"
                                DownloadManager.STATUS_PAUSED -> "paused"
                                DownloadManager.STATUS_SUCCESSFUL -> "successful"
                                DownloadManager.STATUS_FAILED -> "failed"
                                else -> "unknown"
                            },
                            "bytesDownloaded" to downloaded,
                            "totalBytes" to total,
                            "reason" to reason,
                            "localUri" to localUri,
                        )
                    )
                }
            }

            "enqueueApkDownload" -> {
                // A url that is missing, null or only whitespace trims to empty and is rejected.
                val rawUrl = call.a<String?>("url")?.trim().orEmpty()
                if (rawUrl.isEmpty()) {
                    result.a(
                        "validation_error",
                        "url is required",
                        "URL завантаження не вказано."
                    )
                    return
                }

                // A parse failure and a URL without a scheme, such as a bare path files/app.apk,
                // both end up as Invalid url.
                val url = try {
                    Uri.parse(rawUrl)
                } catch (e: Exception) {
                    null
                }
                if (url == null || url.scheme.isNullOrBlank()) {
                    result.a(
                        "validation_error",
                        "Invalid url",
                        "Некоректне посилання для завантаження оновлення."
                    )
                    return
                }

                val rawFileName = call.a<String?>("fileName")?.trim().orEmpty()
                // Every character that is not a letter, digit, dot, underscore or hyphen becomes
                // an underscore, and the result is lowercased. For example, My App!.APK becomes
                // my_app_.apk, and an empty name falls back to the default.
                val sanitisedFileName = rawFileName
                    .ifEmpty { "hm_mobile_update.apk" }
                    .replace(Regex("[^A-Za-z0-9._-]"), "_")
                    .lowercase()
                    .ifEmpty { "hm_mobile_update.apk" }
                // The .apk check runs after lowercasing, so report.APK becomes report.apk, while
                // update.zip becomes update.zip.apk.
                val resolvedFileName = if (sanitisedFileName.endsWith(".apk")) {
                    sanitisedFileName
                } else {
                    "$sanitisedFileName.apk"
                }

                // The file is saved in the app-specific external Downloads directory, with a
                // notification shown while the download runs and after it completes.
                val request = DownloadManager.Request(url)
                    .setMimeType("application/vnd.android.package-archive")
                    .setTitle("HM Mobile")
                    .setDescription("Завантаження оновлення")
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true)
                    .setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                    )
                    .setDestinationInExternalFilesDir(
                        context,
                        Environment.DIRECTORY_DOWNLOADS,
                        resolvedFileName,
                    )

                // Headers are optional. An entry is dropped when its key or its string value trims
                // to empty, and a null value counts as empty.
                val headers = call.a<Map<String, Any?>?>("headers") ?: emptyMap()
                headers.forEach { (rawKey, rawValue) ->
                    val key = rawKey.trim()
                    val value = rawValue?.toString()?.trim().orEmpty()
                    if (key.isNotEmpty() && value.isNotEmpty()) {
                        request.addRequestHeader(key, value)
                    }
                }

                // The id returned by enqueue is the success value, and it is the same id that
                // queryDownload and installDownloadedApk read through readDownloadId.
                try {
                    val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    val downloadId = dm.enqueue(request)
                    result.b(downloadId)
                } catch (error: Exception) {
                    result.a(
                        "enqueue_error",
                        error.message ?: "Failed to enqueue download",
                        "Не вдалося запустити фонове завантаження оновлення."
                    )
                }
            }

            "installDownloadedApk" -> {
                val downloadId = MainActivity.readDownloadId(call)
                if (downloadId <= 0L) {
                    result.a(
                        "validation_error",
                        "downloadId is required",
                        "Некоректний ідентифікатор завантаження."
                    )
                    return
                }

                val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // A null URI, which is returned until the download has succeeded, is reported as
                // not_ready.
                val uri = dm.getUriForDownloadedFile(downloadId)
                if (uri == null) {
                    result.a(
                        "not_ready",
                        "Downloaded file is not available yet",
                        "Файл оновлення ще недоступний."
                    )
                    return
                }

                try {
                    // Read access to the content URI is granted to the installer, and NEW_TASK
                    // starts the installer in its own task.
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(uri, "application/vnd.android.package-archive")
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                    result.b(true)
                } catch (error: SecurityException) {
                    val settings = Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:${context.packageName}"),
                    ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                    context.startActivity(settings)
                    result.a(
                        "install_permission",
                        error.message ?: "Unknown sources permission required",
                        "Дозвольте встановлення з цього джерела і повторіть."
                    )
                } catch (error: Exception) {
                    result.a(
                        "install_error",
                        error.message ?: "Failed to open package installer",
                        "Не вдалося відкрити вікно встановлення APK."
                    )
                }
            }

            else -> result.c()
        }
    }

    /**
     * Ignores the task and closes the target.
     */
    override fun t(task: J1.i_2) {
        (target as u2.c_2).close()
    }

    override fun y(e: Exception) {
        // Falls back to toString when the localized message is null, so the target always receives
        // non-null text.
        val message = e.localizedMessage ?: e.toString()
        (target as G2.q).e(message)
    }
}
