// Stand-in for the futures library's ListenableFuture (obfuscated package L1), over the JDK's CompletableFuture.
package L1

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

class a_2 : CompletableFuture<Any?>() {
    fun a(listener: Runnable, executor: Executor) {
        whenComplete { _, _ -> executor.execute(listener) }
    }
}
