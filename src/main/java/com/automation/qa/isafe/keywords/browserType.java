/*
 * Enumerates the browser and native mobile targets a test run can select.
 */
package com.automation.qa.isafe.keywords;

public enum browserType {
	FIREFOX, EDGE, INTERNETEXPLORER, CHROME, OPERA, SAFARI, 	ANDROIDNATIVE, IOSNATIVE;

}
