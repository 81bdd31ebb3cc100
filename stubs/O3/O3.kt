// Stand-in for a device library's callback (obfuscated package O3).
package O3

fun interface b_2 { fun c(device: Q3.b_2): Any? }
