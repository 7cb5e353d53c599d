package com.prirerex.xiaoyi.widget.a_z

import java.nio.charset.Charset

/**
 * Initial letters of Chinese text, from the GB2312 level-1 table (its characters are ordered by
 * pinyin, so each initial starts at a known code).
 */
object PinyinUtils {
    /**
     * There are 24 bounds for 23 initials, so bounds[i + 1] stays in range. Codes below the first
     * bound, or from the last one on, come back unchanged.
     */
    private val bounds = intArrayOf(1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
        3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590)
    private const val initials = "ABCDEFGHJKLMNOPQRSTWXYZ"
    private val gb2312 = Charset.forName("GB2312")

    /** Each Chinese character becomes its upper-case initial, letters are upper-cased, the rest kept. */
    @JvmStatic
    fun getAlpha(str: String?): String {
        val sb = StringBuilder()
        str?.forEach { c -> sb.append(initial(c)) }
        return sb.toString()
    }

    private fun initial(c: Char): Char {
        if (c in 'a'..'z') return c.uppercaseChar()
        if (c.code < 0x80) return c
        val b = c.toString().toByteArray(gb2312)
        if (b.size != 2) return c
        // This is the row-and-cell code, each byte minus 0xA0: bytes B0 A1 give 16 × 100 + 1 =
        // 1601.
        val code = ((b[0].toInt() and 0xff) - 0xa0) * 100 + ((b[1].toInt() and 0xff) - 0xa0)
        for (i in initials.indices) {
            if (code >= bounds[i] && code < bounds[i + 1]) return initials[i]
        }
        return c
    }
}
