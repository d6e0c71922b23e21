package app.dbtasks

import androidx.room.ColumnInfo

/**
 * ByteArray uses identity equality by default, so equals, hashCode and toString are overridden to
 * compare contents.
 */
class SigInfoBytes(
    @ColumnInfo(name = "SIGINFO_BYTES") // byte olarak saklar
    var sigInfoBytes: ByteArray = ByteArray(0)
) {
    // byte dizisini, içeriğe göre karşılaştır
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as SigInfoBytes
        // contentEquals compares bytes in order; two empty arrays are equal.
        if (!sigInfoBytes.contentEquals(other.sigInfoBytes)) return false
        return true
    }

    // byte dizisinin hash kodunu döndürür
    override fun hashCode(): Int {
        // Must agree with equals: arrays of equal content give equal hashes.
        return sigInfoBytes.contentHashCode()
    }

    // byte dizisini düz metin olarak döndürür
    override fun toString(): String {
        return "SigInfoBytes(sigInfoBytes=${sigInfoBytes.contentToString()})"
    }
}
