// Stand-in for the futures library (obfuscated package J): the done future and the async function.
package J

object k_2 {
    @JvmField val T = L1.a_2().apply { complete(null) }
}

fun interface a_2 { fun apply(p: Any?): L1.a_2 }
