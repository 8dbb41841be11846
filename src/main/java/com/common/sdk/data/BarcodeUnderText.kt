/*
 * Immutable holder of three string values, compared and copied field by field.
 */
package com.common.sdk.data

data class BarcodeUnderText(
    val number : String,
    val size : String,
    val offset : String,
)
