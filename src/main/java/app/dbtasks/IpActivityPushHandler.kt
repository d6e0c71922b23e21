package app.dbtasks

import android.content.Context
import java.util.concurrent.Executors

class IpActivityPushHandler(context: Context, pushNotification: PushCommand) :
    BasePromotion(context, pushNotification) {
    /**
     * Calling isReady always throws.
     */
    override fun isReady(): Boolean = throw AbstractMethodError()

    private fun runIpActivity(handler: IpActivityPushHandler) {
        IpActivityReporter.send(handler.context, IoScopeHolder.getScope())
    }

    /**
     * Marks the reporter inactive first, then sends from a new single-thread pool, which is shut down
     * once the send has run.
     */
    override fun start() {
        reporter.setActive(false)
        val executor = Executors.newFixedThreadPool(1)
        executor.execute { this.runIpActivity(this) }
        executor.shutdown()
    }

    override fun execute() {
        start()
    }
}
