// Stand-in for CameraX's futures utilities (obfuscated package J): the done future and the async function.
package J

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

object k_2 {
    @JvmField val T: ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture { it.set(null); "Done future" }
}

fun interface a_2 { fun apply(input: Any?): ListenableFuture<*> }
