/*
 * Scans a string and returns true at the first char or surrogate pair that falls within fixed code
 * ranges, or at a char followed by one fixed combining mark; otherwise it returns false.
 */
package com.nortevan.rainbow2c.utils;

public class ContainsEmojiUtils {
    public static boolean containsEmoji(String source) {
        int len = source.length();
        boolean isEmoji = false;
        for (int i = 0; i < len; i++) {
            char hs = source.charAt(i);
            // A high surrogate counts only when another char follows it; a lone one at the end is
            // skipped.
            if (0xd800 <= hs && hs <= 0xdbff) {
                if (source.length() > 1 && i < source.length() - 1) {
                    char ls = source.charAt(i + 1);
                    // combine the surrogate pair into a code point
                    int uc = ((hs - 0xd800) * 0x400) + (ls - 0xdc00) + 0x10000;
                    // For example, 0xD83D followed by 0xDE00 gives 0x3D * 0x400 + 0x200 + 0x10000
                    // = 0x1F600, which is inside this range, so the method returns true.
                    if (0x1d000 <= uc && uc <= 0x1f77f) {
                        return true;
                    }
                }
            } else {
                if (0x2100 <= hs && hs <= 0x27ff && hs != 0x263b) {
                    return true;
                } else if (0x2B05 <= hs && hs <= 0x2b07) {
                    return true;
                } else if (0x2934 <= hs && hs <= 0x2935) {
                    return true;
                } else if (0x3297 <= hs && hs <= 0x3299) {
                    return true;
                } else if (hs == 0xa9 || hs == 0xae || hs == 0x303d
                        || hs == 0x3030 || hs == 0x2b55 || hs == 0x2b1c
                        || hs == 0x2b1b || hs == 0x2b50 || hs == 0x231a) {
                    return true;
                }
                // This check runs for every char that is not a high surrogate, so the char after
                // it is examined even when the char itself matched nothing.
                if (!isEmoji && source.length() > 1 && i < source.length() - 1) {
                    char ls = source.charAt(i + 1);
                    if (ls == 0x20e3) {
                        return true;
                    }
                }
            }
        }
        return isEmoji;
    }
}
