/*
 * Enumerates the element locator strategies, as lowercase constant names.
 */
package com.automation.qa.isafe.keywords;

public enum identifierType {
	xpath, name, id, lnktext, partiallinktext, classname, cssselector, tagname,androiduiautomator;
}
