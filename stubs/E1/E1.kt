// Stand-in for CameraX's helpers (obfuscated package E1): the main-thread check, the direct executor.
package E1

import android.os.Looper
import java.util.concurrent.Executor

object e1_2 {
    fun a() = check(Looper.getMainLooper().isCurrentThread) { "Not in application's main thread" }
}

object g1_2 {
    fun a(): Executor = Executor { it.run() }
}
