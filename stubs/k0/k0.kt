// Stand-in for androidx.core's ContentInfoCompat builders and ViewCompat.performReceiveContent (obfuscated package k0),
// over the platform's ContentInfo (API 31 and up, which the host here runs).
package k0

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.View

interface c_2 {
    fun j(linkUri: Uri?)

    fun h(extras: Bundle?)

    fun build(): ContentInfo
}

open class d_2(@JvmField var S: Any? = null, @JvmField var T: Any? = null) : c_2 {
    private var linkUri: Uri? = null
    private var extras: Bundle? = null

    override fun j(linkUri: Uri?) {
        this.linkUri = linkUri
    }

    override fun h(extras: Bundle?) {
        this.extras = extras
    }

    override fun build(): ContentInfo =
        ContentInfo.Builder(S as ClipData, T as Int).setLinkUri(linkUri).setExtras(extras).build()
}

object K_2 {
    fun g(view: View, content: ContentInfo): ContentInfo? = view.performReceiveContent(content)
}
