package com.prirerex.xiaoyi.utils

import java.math.BigDecimal

object BigDecimalUtils {
    /** v1 × v2, rounded half-up to scale decimal places. */
    fun mul(v1: String, v2: String, scale: Int): String =
        BigDecimal(v1).multiply(BigDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString()
}
