// Stand-in for Flutter's MethodCall, MethodCallHandler and event sink (obfuscated package V2).
package V2

class m_2(@JvmField val a: String, private val arguments: Map<String, Any?>?) {
    @Suppress("UNCHECKED_CAST")
    fun <T> a(key: String): T = arguments?.get(key) as T
}

fun interface n_2 { fun p(call: m_2, result: U2.p_2) }

fun interface c_2 { fun d(event: A.D0_2) }
