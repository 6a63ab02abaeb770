/*
 * Cucumber step definitions for the example feature. Browser steps find elements through
 * GenericKeywords with HomePage as the page object, and API steps log in either through
 * GenericKeywords.generateToken or through APIKeywords aimed at the login service's own port.
 */
package example;

import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertTrue;

import com.automation.qa.isafe.driver.DriverManager;
import com.automation.qa.isafe.keywords.APIKeywords;
import com.automation.qa.isafe.keywords.GenericKeywords;

import common.BaseClass;

import cucumber.api.java.en.Given;
import cucumber.api.java.en.Then;
import cucumber.api.java.en.When;

import org.json.JSONObject;
import org.openqa.selenium.remote.RemoteWebDriver;

public class Steps {
	/**
	 * Read when Cucumber creates this object for the scenario, which needs the Before hook to have
	 * registered a driver on this thread already.
	 */
	RemoteWebDriver driver = (RemoteWebDriver) DriverManager.getDriver();
	GenericKeywords keywords;
	APIKeywords api;

	@Given("the example page is open")
	public void openPage() throws ReflectiveOperationException {
		keywords = new GenericKeywords(driver, new BaseClass("example", "HomePage"));
		// The page is loaded from the test class path.
		driver.get(Steps.class.getResource("/example/page.html").toString());
	}

	@Then("the element {string} is found")
	public void elementFound(String locator) {
		assertNotNull(keywords.findWebElement(locator));
		// locatorDescription describes the element just found.
		keywords.testStepPassed("Found " + keywords.locatorDescription);
	}

	@Then("the page-object field {string} is found")
	public void fieldFound(String field) {
		// Same as elementFound: a bare field name goes through findWebElement's page-object
		// lookup.
		elementFound(field);
	}

	@Then("the element {string} is present")
	public void elementPresent(String locator) {
		assertTrue(keywords.elementPresent(locator));
	}

	@Given("a login token for {string} with password {string}")
	public void login(String email, String password) {
		// Built without a page object, which generateToken does not need.
		keywords = new GenericKeywords(driver);
		keywords.generateToken("{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}");
	}

	/** BASE_URL: the login stand-in itself, at the port given as http.proxyPort. */
	@When("the login service on BASE_URL is called with {string} and {string}")
	public void callLoginService(String email, String password) {
		api = new APIKeywords(driver);
		api.BASE_URL = "http://127.0.0.1:" + System.getProperty("http.proxyPort");
		// A path only, which setURI joins to BASE_URL.
		api.setURI("/api/authaccount/login");
		api.setHeader("Content-Type: application/json");
		api.setPayLoadData("email", email);
		api.setPayLoadData("password", password);
		api.executeCommand("POST");
	}

	@Then("the status is {int} and the response has {string}")
	public void checkResponse(int status, String keyValue) {
		api.validateStatus(status);
		// The cast holds because the login service answers with a JSON object; keyValue is a "key:
		// value" text checked against it.
		api.validateJSONResponseObject((JSONObject) api.getJSONResponse("login"), keyValue);
	}
}
