// Stand-in for CameraX (obfuscated package O): a settable future and a surface output, each keeping its completer.
package O

class j_2 {
    @JvmField var p: X.h? = null
}

class l_2 {
    @JvmField var c0: X.h? = null
}
