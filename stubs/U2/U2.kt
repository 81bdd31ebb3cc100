// Stand-in for Flutter's method-call result and androidx.core's content source and builder (obfuscated package U2).
package U2

interface p_2 {
    fun a(code: String, message: String?, details: Any?)

    fun b(result: Any?)

    fun c()
}

class c_2(S: Any?, T: Any?) : k0.d_2(S, T)
