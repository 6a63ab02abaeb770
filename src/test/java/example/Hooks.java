/*
 * Before each scenario, registers it with GenericKeywords and opens a headless Chrome for the
 * thread; after each scenario, quits that browser.
 */
package example;

import com.automation.qa.isafe.driver.DriverFactory;
import com.automation.qa.isafe.driver.DriverManager;
import com.automation.qa.isafe.keywords.GenericKeywords;
import com.automation.qa.isafe.keywords.browserType;

import cucumber.api.Scenario;
import cucumber.api.java.After;
import cucumber.api.java.Before;

import org.openqa.selenium.chrome.ChromeOptions;

public class Hooks {
	@Before
	public void start(Scenario scenario) {
		GenericKeywords.putScenario(scenario);
		ChromeOptions options = new ChromeOptions();
		options.addArguments("--headless=new", "--no-sandbox");
		DriverFactory.createDriver(browserType.CHROME, options);
	}

	@After
	public void quit() {
		// Needs the driver the Before hook registered on this same thread; if createDriver failed,
		// this is null and quit throws.
		DriverManager.getDriver().quit();
	}
}
