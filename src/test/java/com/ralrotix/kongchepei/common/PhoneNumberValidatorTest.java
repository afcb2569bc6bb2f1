/*
 * Checks PhoneNumberValidator.isValidPhoneNumber against one accepted eleven-digit number and four
 * rejected near misses: a leading 2, ten digits, twelve digits, and a letter in the last place.
 */
package com.ralrotix.kongchepei.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneNumberValidatorTest {

    @Test
    public void acceptsElevenDigitMobileNumbersOnly() {
        assertTrue(PhoneNumberValidator.isValidPhoneNumber("13800138000"));
        assertFalse(PhoneNumberValidator.isValidPhoneNumber("23800138000"));
        assertFalse(PhoneNumberValidator.isValidPhoneNumber("1380013800"));
        assertFalse(PhoneNumberValidator.isValidPhoneNumber("138001380001"));
        assertFalse(PhoneNumberValidator.isValidPhoneNumber("1380013800a"));
    }
}
