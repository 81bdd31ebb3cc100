// Stand-in for the Flutter camera plugin (obfuscated package F): the listener that releases a provided surface.
package F

import android.view.Surface
import java.util.function.Consumer

class c_2(private val surface: Surface, private val variant: Int) : Consumer<Surface> {
    override fun accept(result: Surface) {
        surface.release()
    }
}
