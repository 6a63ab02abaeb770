/*
 * Builds the browser session for a run and publishes it through DriverManager, so later code on
 * the same thread can fetch it without being handed the driver.
 */
package com.automation.qa.isafe.driver;

import com.automation.qa.isafe.keywords.browserType;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.RemoteWebDriver;

public class DriverFactory {
	/**
	 * "api" means the run has no browser, so failed steps take no screenshot.
	 */
	public static String testPlatform = System.getProperty("testPlatform");

	/**
	 * Starts the browser with the given capabilities and registers it with DriverManager for the
	 * current thread.
	 */
	public static RemoteWebDriver createDriver(browserType browser, Capabilities capabilities) {
		RemoteWebDriver driver;
		switch (browser) {
		case CHROME:
			driver = new ChromeDriver(new ChromeOptions().merge(capabilities));
			break;
		default:
			// Every other browserType, FIREFOX included, is refused before any browser starts and
			// before DriverManager is touched.
			throw new IllegalArgumentException("Unsupported browserType: " + browser);
		}
		// Runs only after construction succeeds; a driver already registered on this thread is
		// replaced, not quit.
		DriverManager.setDriver(driver);
		return driver;
	}
}
