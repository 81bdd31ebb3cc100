// Stand-in for CameraX (obfuscated package t): a request-complete listener and the zero-shutter-lag control.
package t

import androidx.concurrent.futures.CallbackToFutureAdapter

class k_2 {
    @JvmField var c: CallbackToFutureAdapter.Completer<Any?>? = null
}

class z0_2 {
    @JvmField val c = Queue()

    /** The zero-shutter-lag queue of recent images. */
    class Queue {
        @JvmField val images = ArrayDeque<AutoCloseable>()

        fun p(image: AutoCloseable) {
            images.add(image)
        }
    }
}
