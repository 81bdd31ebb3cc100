// Stand-in for Flutter's FlutterActivity (no engine here): keeps the method-call handlers that the app registers
// by channel name and hands a call sent on a channel, as the Dart side would send it, to its handler.
package io.flutter.embedding.android

import android.app.Activity

open class FlutterActivity : Activity() {
    private val handlers = HashMap<String, V2.n_2>()

    /**
     * Flutter's FlutterActivity has no such method; there a handler is set on a MethodChannel.
     */
    fun setMethodCallHandler(channel: String, handler: V2.n_2) {
        handlers[channel] = handler
    }

    fun invokeMethod(channel: String, call: V2.m_2, result: U2.p_2) = handlers.getValue(channel).p(call, result)
}
