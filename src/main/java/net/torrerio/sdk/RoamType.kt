package net.torrerio.sdk

/** Data-connection change status; ordinals 1-4 are the change statuses stored with a sample. */
enum class RoamType { NONE, RELOAD, OFFLOAD, SSIDROAM, BSSIDROAM }
