/*
 * Checks that QrCodeParser turns a link's query string into a name-to-value map, and gives an
 * empty map when the link has no query.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QrCodeParserTest {
    @Test
    fun readsEveryParameterOfTheCameraCode() {
        val params = QrCodeParser.parseQueryParams("https://link.example/activate?imei=356938035643809&code=A7K2")
        assertEquals(mapOf("imei" to "356938035643809", "code" to "A7K2"), params)
    }

    @Test
    fun aCodeWithoutParametersGivesNone() {
        assertTrue(QrCodeParser.parseQueryParams("https://link.example/activate").isEmpty())
    }
}
