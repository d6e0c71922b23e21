package app.dbtasks

import android.content.Context
import java.util.concurrent.Executors

class IpActivityPushHandler(context: Context, pushNotification: PushNotification2) :
    BasePromotion(context, pushNotification) {
    /**
     * Calling isReady always throws.
     */
    override fun isReady(): Boolean = throw AbstractMethodError()

    private fun runIpActivity(handler: IpActivityPushHandler) {
        IpActivityReporter.send(handler.context, IoScopeHolder.getScope())
    }

    /**
     * Disables the receiver first, then sends from a new single-thread pool; the pool is never
     * shut down.
     */
    override fun start() {
        helper.setActive(false)
        Executors.newFixedThreadPool(1).execute { this.runIpActivity(this) }
    }

    override fun execute() {
        start()
    }
}
