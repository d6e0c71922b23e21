package app.dbtasks

/**
 * Outcome of a WebServiceRequest request; get() gives the value, or null for an error.
 */
sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()

    fun get(): T? = (this as? Success)?.value
}
