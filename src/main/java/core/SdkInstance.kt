package core

import android.util.Log

/**
 * The SDK's shared instance, with the logger that its models write errors to.
 */
class SdkInstance {
    val logger = Logger()

    class Logger {
        fun e(tag: String, message: String) {
            Log.e(tag, message)
        }
    }

    companion object {
        var tagged: SdkInstance? = null
    }
}
