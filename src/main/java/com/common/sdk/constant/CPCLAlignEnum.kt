/*
 * Holds the three alignment keywords as strings, each equal to its own name.
 */
package com.common.sdk.constant

enum class CPCLAlignEnum(val align:String){
    CENTER("CENTER"),
    LEFT("LEFT"),
    RIGHT("RIGHT"),
}
