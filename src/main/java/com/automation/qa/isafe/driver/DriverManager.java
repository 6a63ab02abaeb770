/*
 * Keeps one WebDriver per thread: getDriver gives null on a thread that never called setDriver,
 * and setDriver replaces any earlier one.
 */
package com.automation.qa.isafe.driver;

import org.openqa.selenium.WebDriver;

/**
 * Holds the WebDriver of the current thread, so parallel scenarios each use their own browser.
 */
public class DriverManager {
	private static final ThreadLocal<WebDriver> driver = new ThreadLocal<>();

	public static WebDriver getDriver() {
		return driver.get();
	}

	public static void setDriver(WebDriver webDriver) {
		driver.set(webDriver);
	}
}
