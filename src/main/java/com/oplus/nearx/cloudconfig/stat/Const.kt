/*
 * Holds fixed system-property names and a URL regex, building the property names at first use by
 * decoding byte arrays into strings. Callers read each value through its getter.
 */
package com.oplus.nearx.cloudconfig.stat

internal object Const {

  private val debugPreviewKeyBytes = byteArrayOf(104, 101, 121, 116, 97, 112)

  /**
   * The key is assembled from a fixed prefix, the decoded byte array and a fixed suffix, so it is
   * not a literal in the source.
   */
  private val debugPreviewKey = "debug.${String(debugPreviewKeyBytes)}.cloudconfig.preview"

  fun getDebugPreviewKey() = debugPreviewKey

  private val brandBytes = byteArrayOf(111, 112, 112, 111)

  private val regionProperty: String = "persist.sys.${String(brandBytes)}.region"

  fun getRegionProperty() = regionProperty

  private val regionMarkProperty: String = "ro.${String(brandBytes)}.regionmark"

  fun getRegionMarkProperty() = regionMarkProperty

  /**
   * Matches an optional scheme, a host of at least two dot-joined word parts, and an optional tail
   * that must not end in a dot, comma, colon or question mark.
   */
  private val urlPattern: Regex =
      "((http|ftp|https):\\/\\/)?[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&:/~\\+#]*[\\w\\-\\@?^=%&/~\\+#])?".toRegex()

  fun getUrlPattern() = this.urlPattern
}
