/*
 * Two regex checks that a code is one or more ASCII letters or digits.
 */
package com.calvonex.sens8.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtil {
    /**
     * 检测校验码的合法性
     *
     * @param code
     * @return
     */
    public static boolean isValidCode(String code) {
        String str = "^[A-Za-z0-9]+$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(code);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 检测校验码是否只包含数字或字母
     *
     * @param code
     * @return
     */
    public static boolean isValidCode2(String code) {
        // matches() must consume the whole input, so without the trailing $ this returns the same
        // result as isValidCode.
        String str = "^[A-Za-z0-9]+";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(code);
        if (m.matches()) {
            return true;
        }
        return false;
    }
}
