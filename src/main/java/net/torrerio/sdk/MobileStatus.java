package net.torrerio.sdk;

/**
 * Cellular signal quality by radio generation, as CellSignalMonitor classifies it.
 */
public enum MobileStatus {
    NOT_AVAILABLE, EDGE_FAR, EDGE_CLEAR, HSDPA_FAR, HSDPA_CLEAR, LTE_FAR, LTE_CLEAR, CDMA_FAR, CDMA_CLEAR, NOT_CONNECTED
}
