// Stand-in for cn.finalteam.toolsfinal.StringUtils (library not served by any registry).
package cn.finalteam.toolsfinal;

public class StringUtils {
    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
