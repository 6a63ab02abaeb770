/*
 * Declares seven constants with no fields or behaviour of their own.
 */
package com.automation.qa.isafe.utilities;

public enum Suffix {
	alpha, numeric, alphaNumeric, today, tomorrow, yesterday, now
}
