/*
 * Turns the query of a URL read from a QR code into a name-to-value map; a repeated name keeps its
 * last value.
 */
package app.util

import android.net.UrlQuerySanitizer

object QrCodeParser {
    fun parseQueryParams(qrCodeUrl: String): Map<String, String> {
        val urlQuerySanitizer = UrlQuerySanitizer()
        // Otherwise unregistered names are dropped.
        urlQuerySanitizer.setAllowUnregisteredParamaters(true)
        urlQuerySanitizer.parseUrl(qrCodeUrl)
        val list: List<UrlQuerySanitizer.ParameterValuePair> = urlQuerySanitizer.parameterList

        val resultMap = mutableMapOf<String, String>()
        for (param in list) {
            resultMap[param.mParameter] = param.mValue
        }
        print(resultMap)
        return resultMap
    }
}
