/*
 * Checks how DateParser reads and writes the backend's time text: with an offset, with Z or with
 * no zone; output with milliseconds or whole seconds; and the error for other text.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DateParserTest {
    @Test
    fun readsTheBackendsTimesWithOrWithoutAnOffset() {
        assertEquals(1_714_558_530_000L, DateParser.parse("2024-05-01T10:15:30Z").time)
        assertEquals(1_714_558_530_000L, DateParser.parse("2024-05-01T12:15:30+02:00").time)
        // Text with no zone is read as UTC: it gives the same instant as the Z line, plus the 250
        // ms.
        assertEquals(1_714_558_530_250L, DateParser.parse("2024-05-01T10:15:30.250").time)
    }

    @Test
    fun writesUtcWithMillisAndQueryTimesInWholeSeconds() {
        val date = Date(1_714_558_530_250L)
        assertEquals("2024-05-01T10:15:30.250Z", DateParser.format(date))
        assertEquals(date, DateParser.parse(DateParser.format(date)))
        assertEquals("2024-05-01T10:15:30Z", DateParser.toApiDateTime(date))
    }

    @Test
    fun otherTextIsRefused() {
        assertThrows(IllegalArgumentException::class.java) { DateParser.parse("May 1, 2024") }
    }
}
