// Stand-in for CameraX (obfuscated package b0): the runnable that completes a fetch with the fetcher's data.
package b0

import androidx.concurrent.futures.CallbackToFutureAdapter

class j_2(private val fetcher: A.r0, private val variant: Int, private val completer: CallbackToFutureAdapter.Completer<Any?>) : Runnable {
    override fun run() {
        completer.set(fetcher.data)
    }
}
