package com.automation.qa.isafe.keywords;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertSame;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import com.automation.qa.isafe.driver.DriverFactory;
import com.automation.qa.isafe.driver.DriverManager;

import common.BaseClass;

import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

public class BrowserKeywordsTest {
	RemoteWebDriver driver;
	GenericKeywords keywords;

	@BeforeClass
	public void openPage() throws Exception {
		ChromeOptions options = new ChromeOptions();
		options.addArguments("--headless=new", "--no-sandbox");
		driver = DriverFactory.createDriver(browserType.CHROME, options);
		keywords = new GenericKeywords(driver, new BaseClass("example", "HomePage"));
		driver.get(getClass().getResource("/example/page.html").toString());
	}

	@AfterClass(alwaysRun = true)
	public void quit() {
		if (driver != null)
			driver.quit();
	}

	@Test
	public void createDriverStartsChromeAndRegistersIt() {
		assertSame(DriverManager.getDriver(), driver);
		assertEquals(driver.getTitle(), "Keywords");
		IllegalArgumentException refused = expectThrows(IllegalArgumentException.class,
				() -> DriverFactory.createDriver(browserType.FIREFOX, new ChromeOptions()));
		assertTrue(refused.getMessage().contains("FIREFOX"));
	}
}
