// Stand-in for the Flutter text-input plugin's editor view (obfuscated package l).
package l

import android.content.Context
import android.widget.EditText

class t_2(context: Context) : EditText(context)
