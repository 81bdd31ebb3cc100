// Stand-in for the task library (obfuscated package J1): a task and its success, complete and failure listeners.
package J1

class i_2

fun interface d_2 { fun b(value: Any?) }

fun interface c_2 { fun t(task: i_2) }

fun interface b_2 { fun y(e: Exception) }
