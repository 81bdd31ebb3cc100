// Stand-in for the Flutter engine's TextureRegistry (no engine here): the host hands plugins a SurfaceProducer.
package io.flutter.view

import android.view.Surface

interface TextureRegistry {
    /**
     * Flutter's interface also has id, release and size getters, which this one lacks.
     */
    interface SurfaceProducer {
        fun setCallback(callback: Callback)

        fun setSize(width: Int, height: Int)

        fun getSurface(): Surface

        /** Told of the surface's life by the engine, which does not run here. */
        interface Callback
    }
}
