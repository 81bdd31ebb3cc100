// Stand-in for the futures library's CallbackToFutureAdapter (obfuscated package X): a completer and its resolver.
package X

class h(@JvmField val a: L1.a_2) {
    fun set(value: Any?) = a.complete(value)
}

fun interface i_2 { fun f(completer: h): Any? }
