/*
 * Appends four strings to the given builder in order and returns that same builder.
 */
package com.common.sdk.command.cpcl;

public abstract class CommandAppender {

    public static StringBuilder append(StringBuilder builder, String str1, String str2, String str3, String str4) {
        return builder.append(str1).append(str2).append(str3).append(str4);
    }
}
