// Stand-in for CameraX's Logger (obfuscated package D1), over android.util.Log.
package D1

import android.util.Log

object u_2 {
    fun i(tag: String, msg: String) = Log.w(tag, msg)

    fun c(tag: String, msg: String) = Log.e(tag, msg)
}
