// Stand-in for CameraX's core (obfuscated package A): CameraX, its runnables, the preview request, the image tracker.
package A

import android.util.Size
import android.view.Surface
import androidx.concurrent.futures.CallbackToFutureAdapter
import io.flutter.view.TextureRegistry.SurfaceProducer
import java.util.concurrent.Executor
import java.util.function.Consumer

class D0_2

class E_2(@JvmField val n: Hook, @JvmField val a: G.K_2, @JvmField val d: Executor) {
    /** Told as shutdown starts. */
    fun interface Hook { fun e() }
}

fun interface O_2 { fun H(reply: Any?) }

fun interface w0_2 { fun e(request: L0_2) }

/** The producer's callback for a preview request. */
class a_2(@JvmField val a: L0_2, @JvmField val b: Int) : SurfaceProducer.Callback

class d_2(private val target: Any?, private val variant: Int, private val arg: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (variant) {
            11 -> {
                val repository = target as G.K_2
                synchronized(repository.a) {
                    repository.c.remove(arg)
                    if (repository.c.isEmpty()) {
                        repository.e!!.set(null)
                        repository.d = null
                        repository.e = null
                    }
                }
            }
            1 -> (arg as CallbackToFutureAdapter.Completer<Any?>).set(null)
        }
    }
}

/** Fetches the camera availability [data] on its executor [g]. */
class r0(@JvmField val g: Executor, @JvmField var data: Any?)

class t0_2 {
    @JvmField val R = Any()
    @JvmField var T = 0
    @JvmField val images = ArrayList<AutoCloseable>()

    fun e(reader: G.h0_2) {
        reader.acquireLatestImage()?.let(images::add)
    }
}

/** A preview's request for a surface of size [b]. */
class L0_2(@JvmField val b: Size) {
    private var done: Runnable? = null

    fun a(surface: Surface, executor: Executor, listener: Consumer<Surface>) {
        done = Runnable { executor.execute { listener.accept(surface) } }
    }

    /** The camera is done with the provided surface. */
    fun close() {
        done?.run()
    }
}
