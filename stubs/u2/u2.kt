// Stand-in for a closeable resource (obfuscated package u2).
package u2

fun interface c_2 { fun close() }
