// Stand-in for androidx.core's InputContentInfoCompat (obfuscated package m0), handed in by the keyboard.
package m0

import android.content.ClipDescription
import android.net.Uri

interface g_2 {
    fun f()

    fun v(): Any?

    fun p(): ClipDescription

    fun z(): Uri

    fun m(): Uri?
}
