/*
 * Names three image handling modes as plain constants carrying no extra value.
 */
package com.common.sdk.constant

enum class ImageTypeEnum {
    THRESHOLD,
    RASTERMONO,//光栅模式 1bit图片点阵打印
    POLYMERIZATION,
}
