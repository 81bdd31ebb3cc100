// Stand-in for the Flutter plugins' callbacks (obfuscated package G2), handed in by their callers.
package G2

class n_2

fun interface t_2 { fun d(handled: Boolean) }

fun interface h { fun e(x: Any?): Any? }

fun interface g_2 { fun e(value: Any?) }

fun interface i_2 { fun d(event: A.D0_2) }

fun interface q { fun e(message: String) }
