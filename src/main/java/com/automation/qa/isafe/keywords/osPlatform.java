/*
 * Enumerates the operating system platforms a test can target.
 */
package com.automation.qa.isafe.keywords;

public enum osPlatform {

	IOS, ANDROID, WINDOWS, MAC, LINUX;
}
