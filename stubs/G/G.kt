// Stand-in for CameraX (obfuscated package G): the camera repository, a camera, the image reader and its listener.
package G

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

class K_2 {
    @JvmField val a = Any()
    @JvmField val b = LinkedHashMap<String, E_2>()
    @JvmField val c = HashSet<E_2>()
    @JvmField var d: ListenableFuture<*>? = null
    @JvmField var e: CallbackToFutureAdapter.Completer<Any?>? = null
}

/** A camera that closes on its executor [a]. */
class E_2(@JvmField val a: Executor) {
    fun release(): ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture { completer -> a.execute { completer.set(null) }; "Camera release" }
}

fun interface g0_2 { fun a(image: h0_2) }

fun interface h0_2 { fun acquireLatestImage(): AutoCloseable? }
