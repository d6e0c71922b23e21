package app.dbtasks

/** Values shared across the SDK's components in one process. */
object SharedValues {
    /** The web service endpoint the uploads go to. */
    @JvmField
    var token: String? = null
}
