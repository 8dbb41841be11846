/*
 * Gives each text entry a string; TEXT and TEXT90 use shorter T forms.
 */
package com.common.sdk.constant

enum class CPCLTextEnum(val value : String) {
    TEXT("T"),
    TEXT90("T90"),
    TEXT180("TEXT180"),
    TEXT270("TEXT270")
}
