/*
 * Checks IdCardValidator.isValid on 18-character numbers.
 */
package com.ralrotix.kongchepei.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The driver's identity card number: 17 digits and the check character they give.
 */
public class IdCardValidatorTest
{
    @Test
    public void checkCharacterMustMatchTheDigits()
    {
        // Upper- and lowercase X are accepted alike. 639 changes only the last character, 640 has
        // a letter among the 17 digits, and 641 is one character short.
        assertTrue(IdCardValidator.isValid("11010519491231002X"));
        assertTrue(IdCardValidator.isValid("11010519491231002x"));
        assertTrue(IdCardValidator.isValid("440524188001010014"));
        assertFalse(IdCardValidator.isValid("110105194912310021"));
        assertFalse(IdCardValidator.isValid("1101051949123100AX"));
        assertFalse(IdCardValidator.isValid("11010519491231002"));
    }
}
