package com.ralrotix.kongchepei.common;

/**
 * Checks a resident identity card number of 18 characters: 17 digits and a check character
 * (a digit or X) computed from them with the ISO 7064 MOD 11-2 weights.
 */
public class IdCardValidator {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	public static boolean isValid(String id) {
		if (id == null || id.length() != 18) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			char c = id.charAt(i);
			// A non-digit anywhere in the first 17 characters rejects the number.
			if (c < '0' || c > '9') {
				return false;
			}
			sum += (c - '0') * WEIGHTS[i];
		}
		// The sum mod 11 indexes CHECK_CODES: remainder 0 needs '1', 2 needs 'X'; a lowercase x
		// also passes.
		return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11);
	}
}
