/*
 * Runs GenericKeywords against a headless Chrome showing the test resource example/page.html, with
 * HomePage as the page object. One browser, made in setup through DriverFactory, serves every test
 * and is quit in teardown even if setup failed partway. The tests cover locator parsing,
 * screenshots, step reporting to a recording Scenario, the per-thread Scenario, the HTML report
 * text and a fixed wait.
 */
package com.automation.qa.isafe.keywords;

import static com.automation.qa.isafe.keywords.RecordingScenario.recording;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertSame;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import com.automation.qa.isafe.driver.DriverFactory;
import com.automation.qa.isafe.driver.DriverManager;

import common.BaseClass;

import cucumber.api.Scenario;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.json.simple.JSONObject;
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
		// createDriver merges these options into its ChromeOptions; headless and no-sandbox let
		// Chrome run without a display.
		driver = DriverFactory.createDriver(browserType.CHROME, options);
		// HomePage's fields become names that findWebElement can resolve, such as userName.
		keywords = new GenericKeywords(driver, new BaseClass("example", "HomePage"));
		driver.get(getClass().getResource("/example/page.html").toString());
	}

	@AfterClass(alwaysRun = true)
	public void quit() {
		// driver is null when Chrome failed to start, and the check keeps teardown from hiding
		// that error behind a NullPointerException.
		if (driver != null)
			driver.quit();
	}

	@Test
	public void createDriverStartsChromeAndRegistersIt() {
		// createDriver stored this same instance for the current thread.
		assertSame(DriverManager.getDriver(), driver);
		assertEquals(driver.getTitle(), "Keywords");
		IllegalArgumentException refused = expectThrows(IllegalArgumentException.class,
				() -> DriverFactory.createDriver(browserType.FIREFOX, new ChromeOptions()));
		assertTrue(refused.getMessage().contains("FIREFOX"));
	}

	@Test
	public void findWebElementResolvesEachIdentifier() {
		// Each pair holds a "description#identifier=locator" text and the tag name the found
		// element must have; ID in capitals shows the identifier is matched without regard to
		// case.
		String[][] cases = { { "Title#xpath=//h1", "h1" }, { "User#name=username", "input" }, { "User#id=user", "input" },
				{ "Help#lnktext=Open help", "a" }, { "Help#partiallinktext=help", "a" }, { "Title#classname=title", "h1" },
				{ "User#cssselector=input[name=username]", "input" }, { "Help#tagname=a", "a" }, { "User#ID=user", "input" } };
		for (String[] c : cases)
			assertEquals(keywords.findWebElement(c[0]).getTagName(), c[1], c[0]);
		// androiduiautomator is accepted but gives null in a browser, while an unknown identifier
		// such as label throws IllegalArgumentException.
		assertNull(keywords.findWebElement("App#androiduiautomator=text(\"Open\")"));
		expectThrows(IllegalArgumentException.class, () -> keywords.findWebElement("User#label=user"));
	}

	@Test
	public void findWebElementResolvesPageObjectField() {
		// Text with no # is taken as a page-object field name; its value "User name#id=user" is
		// resolved, and the part before # becomes locatorDescription.
		assertEquals(keywords.findWebElement("userName").getAttribute("name"), "username");
		assertEquals(keywords.locatorDescription, "User name");
	}

	@Test
	public void elementPresentTellsFoundFromMissing() {
		assertTrue(keywords.elementPresent("helpLink"));
		// A missing element gives false instead of an exception.
		assertFalse(keywords.elementPresent("Missing#id=missing"));
	}

	@Test
	public void takeScreenshotGivesPng() {
		// Checks that the screenshot bytes start with the PNG file signature.
		assertEquals(Arrays.copyOf(keywords.takeScreenshot(), 4), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
	}

	@Test
	public void failedStepEmbedsScreenshotUnlessApiAndFails() {
		StringWriter log = new StringWriter();
		Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));
		List<String> calls = new ArrayList<>();
		// The recorder logs each Scenario call as the method name followed by its last argument.
		GenericKeywords.putScenario(recording(calls));
		keywords.testStepPassed("opened");
		keywords.testStepInfo("looked");
		// testStepFailed embeds a PNG and then throws, which stops the step.
		expectThrows(AssertionError.class, () -> keywords.testStepFailed("broken"));
		// Pass and info steps only log; the failure's embed is the only Scenario call.
		assertEquals(calls, List.of("embed image/png"));
		assertTrue(log.toString().contains("[+] PASS :: opened"), log.toString());
		assertTrue(log.toString().contains("[i] INFO :: looked"));
		assertTrue(log.toString().contains("[-] FAIL :: broken"));
		DriverFactory.testPlatform = "api";
		try {
			expectThrows(AssertionError.class, () -> keywords.testStepFailed("broken"));
			// On the api platform, the two-argument form returns normally, since no exception is
			// expected around it.
			keywords.testStepFailed("technical", "business");
		} finally {
			DriverFactory.testPlatform = null;
		}
		// There is still only one embed: neither api-platform failure took a screenshot.
		assertEquals(calls, List.of("embed image/png"));
	}

	@Test
	public void scenarioIsKeptPerThreadAndReportIsWritten() throws Exception {
		List<String> calls = new ArrayList<>();
		Scenario scenario = recording(calls);
		GenericKeywords.putScenario(scenario);
		Scenario[] onOtherThread = { scenario };
		// Runs on a new thread that never called putScenario, so it sees null.
		Thread other = new Thread(() -> onOtherThread[0] = GenericKeywords.getScenario());
		other.start();
		other.join();
		assertSame(GenericKeywords.getScenario(), scenario);
		assertNull(onOtherThread[0]);
		JSONObject response = new JSONObject();
		response.put("code", 0);
		// Each part of the report goes through Scenario.write; in the recording, index 0 holds the
		// URL, 4 the payload and 6 the response.
		GenericKeywords.addRequestResponseToHtmlReport(response, "http://host/login", "{\"a\":1}");
		assertEquals(calls.get(0), "write baseUrl :http://host/login");
		// The payload string is written as a JSON string, quotes escaped, after "PayLoad: " and a
		// line break.
		assertEquals(calls.get(4), "write PayLoad: \n\"{\\\"a\\\":1}\"");
		// The response is pretty-printed, with a two-space indent and " : " between key and value.
		assertEquals(calls.get(6), "write Response:\n{\n  \"code\" : 0\n}");
	}

	@Test
	public void waitTimeForExceptionWaitsThatLong() {
		long start = System.currentTimeMillis();
		// The argument is in seconds: 1 waits at least 1000 ms.
		keywords.waitTimeForException(1);
		assertTrue(System.currentTimeMillis() - start >= 1000);
	}
}
