/*
 * Turns a dash-separated birthday string into a display date: parseBirthday splits it and
 * right-aligns the numbers into year, month and day, and formatBirthday builds a Calendar from
 * them. If the default language is Korean, a Korean pattern is used that drops the year when the
 * year is hidden or missing. Any other language gets the locale's long date format. Input that
 * cannot be parsed, or that contains a zero, yields an empty string.
 */
package unnamed

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object BirthdayFormatter {
    fun formatBirthday(birthday: String, isYearVisible: Boolean): String {
        val values = parseBirthday(birthday) ?: return ""

        val year = values[0]
        val month = values[1]
        val day = values[2]
        val cal = Calendar.getInstance()
        // Calendar months are zero-based, so month 3 becomes 2.
        cal.set(year, month - 1, day)

        var formattedBirthday: String

        val locale = Locale.getDefault().language

        val simpleDateFormat: DateFormat
        // 언어가 한국어일 경우, 한국어 날짜 형식을 사용
        if (locale == null && Locale.KOREAN.language == null || locale != null && locale.equals(Locale.KOREAN.language, ignoreCase = true)) {
            // 생일에 연도가 존재할 경우에만 연도를 보여준다.
            val format = if (isYearVisible && year != 0) "yyyy년 M월 d일" else "M월 d일"
            simpleDateFormat = SimpleDateFormat(format, Locale.KOREAN)
        } else {
            simpleDateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())
        }

        formattedBirthday = simpleDateFormat.format(cal.time)

        return formattedBirthday
    }

    fun parseBirthday(birthday: String): IntArray? {
        try {
            val result = IntArray(3)
            val tokens = birthday.split("-")
            // right-align tokens with result
            for (i in tokens.indices) {
                val number = Integer.parseInt(tokens[i])
                if (number == 0) {
                    // 0이 포함된 날짜는 유효하지 않다.
                    return null
                }
                // Shorter input is aligned to the end: "03-15" gives [0, 3, 15], leaving year 0.
                result[result.size - tokens.size + i] = number
            }
            return result
        } catch (e: Exception) {
            return null
        }

    }
}
