// Stand-in for CameraX's helpers (obfuscated package E1): the future maker, the main-thread check, the direct executor.
package E1

import android.os.Looper
import java.util.concurrent.Executor

object E5 {
    fun a(resolver: X.i_2): L1.a_2 = L1.a_2().also { resolver.f(X.h(it)) }
}

object e1_2 {
    fun a() = check(Looper.getMainLooper().isCurrentThread) { "Not in application's main thread" }
}

object g1_2 {
    fun a(): Executor = Executor { it.run() }
}
