package com.automation.qa.isafe.utilities;

/***********************************************************************************************************************
Class Name   : IdentifierType
Summary      : This class is used to store all the Identifier types used by Selenium WebDriver
************************************************************************************************************************/

public enum IdentifierType {
	/**
	 * Constants are lower-case and valueOf is case-sensitive, so lookups must match this exact
	 * spelling.
	 */
	xpath, 
	name, 
	id, 
	lnktext, 
	partiallinktext, 
	classname, 
	cssselector, 
	tagname, 
	androiduiautomator
}
