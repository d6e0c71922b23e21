package app.dbtasks

/**
 * Başlangıç-bitiş delay zamanı arasındaki fark N gün içinde mi kontrolü için yardımcı.
 */
object DateRangeChecker {

    /**
     * @param startDelayTime başlangıç tarihi (dd-MM-yyyy)
     * @param endDelayTime bitiş tarihi (dd-MM-yyyy)
     * @param days sınır gün sayısı
     * @return fark sınır içindeyse ya da tarihler boş/okunamazsa true
     */
    fun isWithinDays(startDelayTime: String, endDelayTime: String, days: Int): Boolean {
        // Zero or negative limits always fail, even for identical dates.
        if (days <= 0) return false                 // sınır yoksa false
        if (startDelayTime.isEmpty() || endDelayTime.isEmpty()) return true // uyumlu varsayım

        return try {
            val fmt = dateFormat
            // Any parse failure, including a null from parse, falls into the catch and returns
            // true.
            val start = fmt.parse(startDelayTime)!!.time
            val end = fmt.parse(endDelayTime)!!.time
            val diff = end - start
            // Days become milliseconds as Long, avoiding Int overflow: 7 days gives 604800000. A
            // start after the end gives a negative diff, which passes.
            diff <= days.toLong() * 24 * 60 * 60 * 1000
        } catch (e: Exception) {
            true
        }
    }
}
