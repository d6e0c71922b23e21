/*
 * Fetches the web service rows the DAO returns for the given offset and copies each one, in the
 * same order, into a new RecordEntry list.
 */
package app.dbtasks

internal suspend fun WebServiceListBlock(offset: Int): ArrayList<RecordEntry> {
    val records = arrayListOf<RecordEntry>()
    val webServices = TorrerioDbHolder.db.webServiceDao().queryWebServices(offset)
    webServices.forEach {
        records.add(RecordEntry(it.id, it.insertTime, it.url, it.request, it.response))
    }
    return records
}
