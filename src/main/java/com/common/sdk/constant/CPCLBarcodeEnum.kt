/*
 * Pairs each barcode entry with a string equal to its own name.
 */
package com.common.sdk.constant

enum class CPCLBarcodeEnum(val value : String){
    BARCODE("BARCODE"),
    VBARCODE("VBARCODE")
}
