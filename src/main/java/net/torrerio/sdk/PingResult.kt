package net.torrerio.sdk

/** Round-trip times (ms) of one ping run and their average. */
class PingResult(val delays: List<Double>, val delayAvg: Double)
