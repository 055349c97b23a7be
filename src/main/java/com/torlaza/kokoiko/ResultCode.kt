/*
 * A base entity that holds an integer result code, together with a helper that rewrites
 * slash-separated dates without leading zeros in the month and day.
 */
package com.torlaza.kokoiko

import com.torlaza.module.base.BaseEntity
import java.text.SimpleDateFormat
import java.util.Locale

open class ResultCode(open val code: Int) : BaseEntity() {
    /**
     * 日付コンバータークラス
     * yyyy/MM/dd 形式を yyyy/M/d 形式に変換し、解析できない場合は元の文字列を返す
     */
    object DateConverter {
        private val inputFormat = SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN)
        private val outputFormat = SimpleDateFormat("yyyy/M/d", Locale.JAPAN)
        fun normalizeDate(date: String): String =
            runCatching {
                // A leading zero in the month or day is dropped, so 03 becomes 3. If parse throws
                // or returns null, the exception is caught and the input string comes back
                // unchanged.
                outputFormat.format(inputFormat.parse(date))
            }.fold({
                it
            }, {
                date
            })
    }
}
