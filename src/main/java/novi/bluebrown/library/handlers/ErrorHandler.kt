package novi.bluebrown.library.handlers

import android.util.Log

/**
 * A small report builder: the level is an android.util.Log priority (4 info, 5 warn, 6 error).
 * setMessage at level 4 is written at once; show() writes the collected message and exception.
 */
class ErrorHandler(private val source: Class<*>) {

    private var level: Int = Log.ERROR
    private var message: String? = null
    private var exception: Throwable? = null

    fun setLevel(level: Int): ErrorHandler {
        this.level = level
        return this
    }

    fun setMessage(message: Any?): ErrorHandler {
        this.message = message?.toString()
        if (level <= Log.INFO) show()
        return this
    }

    fun setException(exception: Throwable?): ErrorHandler {
        this.exception = exception
        return this
    }

    fun show() {
        val text = listOfNotNull(message, exception?.let { Log.getStackTraceString(it) })
            .joinToString("\n")
        Log.println(level, source.simpleName.ifEmpty { "NoviLibrary" }, text.ifEmpty { "-" })
    }
}
