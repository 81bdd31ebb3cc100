// Stand-in for CameraX (obfuscated package O): a settable future and a surface output, each keeping its completer.
package O

import androidx.concurrent.futures.CallbackToFutureAdapter

class j_2 {
    @JvmField var p: CallbackToFutureAdapter.Completer<Any?>? = null
}

class l_2 {
    @JvmField var c0: CallbackToFutureAdapter.Completer<Any?>? = null
}
