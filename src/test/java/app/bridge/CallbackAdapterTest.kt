/*
 * Drives CallbackAdapter under Robolectric through the interfaces its callers use: future
 * resolver, image, key-reply, content-commit and task listeners, and preview surface provider.
 * Where a fake takes an executor, the test often passes a list's add, so queued work runs only
 * when the test runs it. That lets state be checked between steps, through fields, logs and
 * futures.
 */
package app.bridge

import android.content.ClipDescription
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.Size
import android.view.ContentInfo
import android.view.Surface
import android.view.inputmethod.InputContentInfo
import androidx.concurrent.futures.CallbackToFutureAdapter
import io.flutter.view.TextureRegistry.SurfaceProducer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The adapter called as the camera, keyboard and task libraries call it. */
@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {
    private class Image : AutoCloseable {
        var closed = false

        override fun close() {
            closed = true
        }
    }

    @Test
    fun shutdownCompletesOnceEveryCameraIsReleased() {
        // Each camera releases on this list's add, so its release completes only when the test
        // runs the queued runnable.
        val releasing = ArrayList<Runnable>()
        val repository = G.K_2().apply {
            b["0"] = G.E_2(releasing::add)
            b["1"] = G.E_2(releasing::add)
        }
        var told = false
        // getFuture hands the adapter its completer at once, and the hook sets told as shutdown
        // starts.
        val shutdown = CallbackToFutureAdapter.getFuture(CallbackAdapter(A.E_2({ told = true }, repository, E1.g1_2.a()), 0))
        // Shutdown is expected to move both cameras from b to c and start their releases before
        // getFuture returns.
        assertTrue(told && repository.b.isEmpty() && repository.c.size == 2)
        releasing[0].run()
        assertFalse(shutdown.isDone)
        releasing[1].run()
        // The last release completes the future and clears the pending set and d.
        assertTrue(shutdown.isDone && repository.c.isEmpty() && repository.d == null)
        // With no cameras there is nothing to wait for, so the future is done immediately.
        assertTrue(CallbackToFutureAdapter.getFuture(CallbackAdapter(A.E_2({}, G.K_2(), E1.g1_2.a()), 0)).isDone)
    }

    @Test
    fun completersGoToTheirOwners() {
        lateinit var completer: CallbackToFutureAdapter.Completer<Any?>
        // getFuture runs the lambda right away, so completer is set before the next line.
        CallbackToFutureAdapter.getFuture { completer = it; "completer" }
        val future = O.j_2().also { CallbackAdapter(it, 13).attachCompleter(completer) }
        val output = O.l_2().also { CallbackAdapter(it, 14).attachCompleter(completer) }
        val listener = t.k_2().also { CallbackAdapter(it, 1).attachCompleter(completer) }
        assertTrue(future.p === completer && output.c0 === completer && listener.c === completer)
        val fetching = ArrayList<Runnable>()
        // The fetch is queued on fetching, so the future stays open until that runnable runs and
        // then holds the fetcher's data.
        val availability = CallbackToFutureAdapter.getFuture(CallbackAdapter(A.r0(fetching::add, "available"), 21))
        assertFalse(availability.isDone)
        fetching.single().run()
        assertEquals("available", availability.get())
    }

    @Test
    fun newImagesAreCountedDiscardedOrQueued() {
        val tracker = A.t0_2()
        val tracked = Image().also { image -> CallbackAdapter(tracker, 2).a { image } }
        // One callback should raise T to 1 and add the acquired image to images.
        assertTrue(tracker.T == 1 && tracker.images == listOf(tracked))
        // With no target the acquired image has no owner and is expected to be closed.
        val stray = Image().also { image -> CallbackAdapter(null, 3).a { image } }
        assertTrue(stray.closed)
        // A reader that throws must not make the callback throw, or the test fails here.
        CallbackAdapter(null, 3).a { throw IllegalStateException("closed reader") }
        val zsl = t.z0_2()
        val kept = Image().also { image -> CallbackAdapter(zsl, 1).a { image } }
        assertTrue(zsl.c.images == listOf(kept) && !kept.closed)
        CallbackAdapter(zsl, 1).a { throw IllegalStateException("closed reader") }
        // Exactly one log under ZslControlImpl is expected across the two failing readers.
        assertEquals(1, ShadowLog.getLogsForTag("ZslControlImpl").size)
    }

    @Test
    fun previewSurfaceGoesToTheRequestAndIsReleasedAfter() {
        var releasedOn: Thread? = null
        val surface = object : Surface(SurfaceTexture(1)) {
            override fun release() { releasedOn = Thread.currentThread(); super.release() }
        }
        val told = ArrayList<Any>()
        val producer = object : SurfaceProducer {
            override fun setCallback(callback: SurfaceProducer.Callback) { told.add(callback) }
            override fun setSize(width: Int, height: Int) { told.add(Size(width, height)) }
            override fun getSurface() = surface
        }
        val request = A.L0_2(Size(640, 480))
        CallbackAdapter(G2.n_2(), producer).e(request)
        // The callback must be set before the size, the size must be the request's 640×480, and
        // the surface must stay valid until the camera is done.
        assertTrue(told[0] is A.a_2 && told[1] == Size(640, 480) && surface.isValid)
        request.close()
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 10 ms for up to 5 s, since the release may happen on another thread after
        // close returns.
        while (surface.isValid && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertFalse(surface.isValid)
        // The releasing thread is expected to end within 5 s rather than stay alive.
        releasedOn!!.join(5000)
        assertFalse(releasedOn.isAlive)
    }

    @Test
    fun keyEventReplyTellsTheResponderIfHandled() {
        val told = ArrayList<Boolean>()
        val reply = CallbackAdapter(CallbackAdapter(G2.t_2 { told.add(it) }, 1), 1)
        listOf(JSONObject("{\"handled\": true}"), null, JSONObject("{}")).forEach(reply::H)
        // Only an explicit handled true answers true; a null reply or a missing key answers false.
        assertEquals(listOf(true, false, false), told)
        assertEquals(1, ShadowLog.getLogsForTag("KeyEventChannel").size)
    }

    @Test
    fun keyboardContentReachesTheEditor() {
        val uri = Uri.parse("content://images/1")
        val link = Uri.parse("https://example.com/1")
        val description = ClipDescription("picture", arrayOf("image/png"))
        var refuse = false
        // f throws SecurityException once refuse is set; the other methods supply the info,
        // description, content URI and link.
        val source = U2.c_2(object : m0.g_2 {
            override fun f() { if (refuse) throw SecurityException("no grant") }
            override fun v() = InputContentInfo(uri, description, link)
            override fun p() = description
            override fun z() = uri
            override fun m() = link
        }, null)
        val editor = l.t_2(RuntimeEnvironment.getApplication())
        // With no receive-content listener the editor takes nothing, so the commit answers false.
        assertFalse(CallbackAdapter(editor, 1).commitContent(source, 1, null))
        var received: ContentInfo? = null
        editor.setOnReceiveContentListener(arrayOf("image/*")) { _, content -> received = content; null }
        assertTrue(CallbackAdapter(editor, 1).commitContent(source, 1, null))
        val content = received!!
        assertEquals(listOf(uri, link, ContentInfo.SOURCE_INPUT_METHOD), listOf(content.clip.getItemAt(0).uri, content.linkUri, content.source))
        // The InputContentInfo must travel in the extras under this key.
        assertTrue(content.extras!!.getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", InputContentInfo::class.java) != null)
        refuse = true
        // When f throws SecurityException, the commit answers false instead of passing the
        // exception on.
        assertFalse(CallbackAdapter(editor, 1).commitContent(source, 1, null))
    }

    @Test
    fun taskResultsAreForwarded() {
        val seen = ArrayList<Any?>()
        val future = CallbackToFutureAdapter.getFuture<Any?> { "future" }
        // apply is expected to return the callback's result unchanged, the same future instance.
        assertSame(future, CallbackAdapter(G2.h { seen.add(it); future }, 1).apply("input"))
        CallbackAdapter(G2.g_2 { seen.add(it) }, 6).b("value 6")
        CallbackAdapter(G2.h { seen.add(it) }, 1).b("value")
        val owner = Q3.c_2()
        assertSame(owner, CallbackAdapter(owner, 1).c(Q3.b_2()))
        val event = A.D0_2().also { CallbackAdapter(G2.i_2 { seen.add(it) }, 1).d(it) }
        CallbackAdapter(u2.c_2 { seen.add("closed") }, 1).t(J1.i_2())
        CallbackAdapter(G2.q { seen.add(it) }, 1).y(IllegalStateException("task failed"))
        // Each forwarding call adds its argument, the failure's message, or closed for the task
        // listener, in call order.
        assertEquals(listOf("input", "value 6", "value", event, "closed", "task failed"), seen)
    }
}
