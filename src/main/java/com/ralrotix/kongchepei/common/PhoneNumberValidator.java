/*
 * Accepts only strings of exactly eleven digits that begin with 1, such as 12345678901; spaces,
 * dashes or a leading + make it fail because the whole string must match.
 */
package com.ralrotix.kongchepei.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberValidator {

    public static boolean isValidPhoneNumber(String phoneNumber) {
        final String pattern = "^1\\d{10}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(phoneNumber);
        boolean success = m.matches();
        return success;
    }
}
