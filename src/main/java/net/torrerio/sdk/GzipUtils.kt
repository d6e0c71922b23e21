package net.torrerio.sdk

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/** Gzip helpers for request and response bodies. */
object GzipUtils {
    @JvmStatic
    fun compress(data: String): ByteArray {
        val bytes = ByteArrayOutputStream()
        GZIPOutputStream(bytes).use { it.write(data.toByteArray(Charsets.UTF_8)) }
        return bytes.toByteArray()
    }

    @JvmStatic
    fun decompressToString(input: InputStream): String =
        String(streamToByteArray(GZIPInputStream(input)), Charsets.UTF_8)

    @JvmStatic
    fun streamToByteArray(input: InputStream): ByteArray = input.use { it.readBytes() }
}
