/*
 * Keyword helpers that Cucumber step code calls for Selenium element lookup, step pass/fail
 * reporting and JSON API calls over HttpURLConnection. Element lookup runs in two stages:
 * parseidentifyByAndlocator fills the identifier and locator fields, and identifyBy then reads
 * those fields to query the driver. API calls store the parsed reply in apiResponse, which later
 * validation and report methods read. Cucumber scenarios are kept per thread, so putScenario must
 * run on the current thread before any failure screenshot or report write.
 */
package com.automation.qa.isafe.keywords;

import com.automation.qa.isafe.driver.DriverFactory;
import com.automation.qa.isafe.driver.DriverManager;
import com.automation.qa.isafe.utilities.IdentifierType;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import common.BaseClass;

import cucumber.api.Scenario;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.testng.Assert;

public class GenericKeywords {
	protected RemoteWebDriver driver;
	public DesiredCapabilities capability = new DesiredCapabilities();
	public String BASE_URL;
	public static String apiuserID = "";
	static Logger logger = Logger.getLogger(GenericKeywords.class);
	public WebElement webElement;
	public static String browserName;
	public String identifier;
	public String locator;
	public String locatorDescription;
	public static int uniqueIncrementor = 0;
	public static IdentifierType idType;
	public static int textLoadWaitTime;
	public static int elementLoadWaitTime = 10;
	public static int implicitlyWaitTime = 10;
	public static int pageLoadWaitTime = 30;
	public static byte[] screenshot;
	public static Scenario scenarioStep;
	public String apiToken;
	public JSONObject apiResponse;

	/**
	 * Keyed by the calling thread, so parallel runs each see their own scenario; getScenario
	 * returns null on a thread that never called putScenario, and any later embed or write then
	 * throws NullPointerException.
	 */
	private static final Map<Thread, Scenario> map = Collections.synchronizedMap(new HashMap<>());

	public static void putScenario(Scenario scenario) {
		map.put(Thread.currentThread(), scenario);
	}

	public static Scenario getScenario() {
		return map.get(Thread.currentThread());
	}

	public GenericKeywords(RemoteWebDriver d) {
		driver = d;
	}
	
	public String orClassName;

	public Class<?> or;

	public Constructor<?> orConstructor;

	public Object orObject;

	public String orPackageName;

	BaseClass obj;
	
	/**
	 * Copies the page-object reflection handles from obj; orObject is the instance whose String
	 * fields parseidentifyByAndlocator reads when a locator is given by field name.
	 */
	public GenericKeywords(RemoteWebDriver d,BaseClass obj) {
		driver=d;
		this.obj=obj;
		this.orClassName=obj.orClassName;
		this.or =obj.or;
		this.orConstructor=obj.orConstructor;
		this.orObject=obj.orObject;
		this.orPackageName=obj.orPackageName;
		
	}
	
	public GenericKeywords() {
		
	}

	public byte[] takeScreenshot() {
		return ((TakesScreenshot) driver).getScreenshotAs(OutputType.BYTES);
	}

	// failed step screenshot
	public void testStepFailed(String failMessage) {
		// Screenshots are skipped for the "api" platform because no browser driver exists there.
		if (!"api".equals(DriverFactory.testPlatform)) {
			byte[] screenshot = ((TakesScreenshot) DriverManager.getDriver()).getScreenshotAs(OutputType.BYTES);
			getScenario().embed(screenshot, "image/png");
		}
		failMessage = "[-] FAIL :: " + failMessage;
		logger.error(failMessage);
		// Assert.fail throws AssertionError, an Error rather than an Exception, so the catch
		// (Exception) blocks in this class let it through and the step still fails.
		Assert.fail(failMessage);
	}
	
	

	/**
	 * Only logs both messages at debug level; unlike the one-argument form it does not call
	 * Assert.fail, so execution continues after it.
	 */
	public void testStepFailed(String technicalFailMessage, String businessFailMessage) {
		if (!"api".equals(DriverFactory.testPlatform)) {
			byte[] screenshot = ((TakesScreenshot) DriverManager.getDriver()).getScreenshotAs(OutputType.BYTES);
			getScenario().embed(screenshot, "image/png");
		}
		logger.debug(technicalFailMessage);
		logger.debug(businessFailMessage);
	}

	public void testStepPassed(String businessProcessStepDescription) {
		businessProcessStepDescription = "[+] PASS :: " + businessProcessStepDescription;
		logger.info(businessProcessStepDescription);
	}

	public void testStepInfo(String keywordSuccessMessage) {
		keywordSuccessMessage = "[i] INFO :: " + keywordSuccessMessage;
		logger.info(keywordSuccessMessage);
	}

	/**
	 * Uses the locator field set by the last parseidentifyByAndlocator call, not locatorLabel;
	 * findElement throws NoSuchElementException when nothing matches, and androiduiautomator
	 * returns null.
	 */
	public WebElement identifyBy(String locatorLabel) {
		WebElement wb = null;
		// valueOf throws IllegalArgumentException for a label that is not an exact constant name.
		IdentifierType identType = IdentifierType.valueOf(locatorLabel);
		
		switch (identType) {
		case xpath:
			wb = driver.findElement(By.xpath(locator));
			break;
		case name:
			wb = driver.findElement(By.name(locator));
			break;
		case id:
			wb = driver.findElement(By.id(locator));
			break;
		case lnktext:
			wb = driver.findElement(By.linkText(locator));
			break;
		case partiallinktext:
			wb = driver.findElement(By.partialLinkText(locator));
			break;

		case classname:
			wb = driver.findElement(By.className(locator));
			break;
		case cssselector:
			wb = driver.findElement(By.cssSelector(locator));
			break;
		case tagname:
			wb = driver.findElement(By.tagName(locator));
			break;
		case androiduiautomator:
			// no lookup for this identifier type
			break;
		default:
			writeToLogFile("Error", "Element not found '" + locator + "'");

		}

		return wb;

	}
	
	public void writeToLogFile(String logType, String logMessage) {
		logger.info(logMessage);
	}
	
	public void waitTimeForException(int timeInSeconds) {

		// Seconds are converted to milliseconds, so 5 gives 5000.
		int timeInMilliseconds = timeInSeconds * 1000;
		try {
			Thread.sleep(timeInMilliseconds);
		} catch (Exception e) {

			// log failed
			testStepFailed("", e.toString());

		}

	}
	
	

	/**
	 * Expects "description#identifier=locator"; for example "Login button#id=loginBtn" sets
	 * locatorDescription "Login button", identifier "id" and locator "loginBtn".
	 */
	public void parseidentifyByAndlocator(String identifyBy_and_locator) {

		// if text contain # it means from test case.

		if (identifyBy_and_locator.contains("#") == false) {

			// text dont contain # it means its coming from POM.
			try {
				// Without a '#', the argument is treated as a field name on orObject, and that
				// field's String value is parsed instead; if the lookup fails, the raw argument is
				// parsed as given.
				identifyBy_and_locator = (String) orObject.getClass().getDeclaredField(identifyBy_and_locator)
						.get(orObject);

			} catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e) {
				e.printStackTrace();
				System.out.println(e);
			}
		}

		try {

			// With no '#', indexOf returns -1 and substring throws, so the catch leaves the
			// description empty and the whole string goes on to the '=' split.
			this.locatorDescription = identifyBy_and_locator.substring(0, identifyBy_and_locator.indexOf("#"));

			identifyBy_and_locator = identifyBy_and_locator.substring(identifyBy_and_locator.indexOf("#") + 1);

		} catch (Exception e) {

			this.locatorDescription = "";

		}

		finally {

			// Splits at the first '=', so "xpath=//a[@id='x']" keeps "//a[@id='x']" whole as the
			// locator; a string with no '=' makes substring throw StringIndexOutOfBoundsException.
			int indexEqual = identifyBy_and_locator.indexOf("=");

			this.identifier = identifyBy_and_locator.substring(0, indexEqual).toLowerCase();

			String newLocator = identifyBy_and_locator.substring(indexEqual + 1);

			boolean locatorChanged = true;
			// Logging only when the locator differs keeps repeated lookups of the same element
			// from repeating the log line.
			if (this.locator != null && this.locator.equals(newLocator))
				locatorChanged = false;

			this.locator = newLocator;

			if (locatorChanged)
				this.writeToLogFile("INFO", "Locator Description:[" + this.locatorDescription + "], "
						+ "Identifier:[" + this.identifier + "], " + "Locator:[" + this.locator + "]");

			// idType is static, so it is shared by every instance and thread.
			idType = IdentifierType.valueOf(identifier);

		}
	}
	
	
	
	
		/*
		* method - Login token generation and pass user id to next step
		 */
		
		public void generateToken(String payload) {
			
			// Cleared first so a failed call cannot leave the previous token in place.
			this.apiToken = null;
			
			try {
				
				System.out.println("th");			
						
				String appURL = "http://restapi.adequateshop.com/api/authaccount/login";
				apiRequest("POST", appURL, payload);
				addRequestResponseToHtmlReport(apiResponse, appURL, payload);
				validateJSONAttributeIsNotNUll("data.Token");
				this.apiToken = getJOSNAtribute(apiResponse, "data.Token");
				// apiuserID is static, so the id is visible to every later instance of this class.
				apiuserID = getJOSNAtribute(apiResponse, "data.Id");
				
				if (this.apiToken != null)testStepPassed("Login token successfully generated");
				else testStepFailed("Failed to generate Token");
			}
			catch(Exception e) {
				testStepFailed("Generate token method failed"+e.getClass());
			}
		
		}
		
		/*
		* method - generate api request JSON sent and json response fetch 
		 */
		public void apiRequest(String request, String url, String headersPayload) {
	
			try {

				// Only POST is handled; any other method sends nothing and leaves apiResponse at
				// its previous value.
				switch (request.toUpperCase()) {

				case "POST":
					apiPostRequest(url, headersPayload);
					break;
				}

			}
			catch(Exception e) {
				testStepFailed("api Request method failed"+e.getClass());
			}
		}
		
		/*
		* method - Validate JSON attribute and value returns as expected value
		 */
		public void validateJSONAttributeIsNotNUll(String jSONAttributeKey) {

			try {
				String value = this.getJOSNAtribute(apiResponse, jSONAttributeKey);

				if (value != null) {
					this.testStepPassed("The json value of " + jSONAttributeKey + " returns as expected");
				} else {
					this.testStepFailed("The json value of " + jSONAttributeKey + " doesn't return as expected");
				}
			}
			catch(Exception e) {
				testStepFailed("validate JSONAttribute Is Not NUll Method failed"+e.getClass());
			}
		}

		public void apiPostRequest(String url, String headersPayload)  {
			
			try {
			
				URL requestURL = new URL(url);
				
				HttpURLConnection con = (HttpURLConnection) requestURL.openConnection();
				con.setRequestMethod("POST");
				
				con.setRequestProperty("Content-Type", "application/json; utf-8");
				con.setRequestProperty("Accept", "application/json");
				// Must be set before getOutputStream, or the connection refuses to open a request
				// body.
				con.setDoOutput(true);

				if (headersPayload != null) {
					try (OutputStream os = con.getOutputStream()) {
						byte[] input = headersPayload.getBytes("utf-8");
						os.write(input, 0, input.length);
					}
				}
				testStepPassed("Send post request url to server:" + requestURL);
				
				// For an error status getInputStream throws, so the status logging below is not
				// reached and the step fails.
				try (BufferedReader br = new BufferedReader(
						new InputStreamReader(con.getInputStream(), "utf-8"))) {
					StringBuilder response = new StringBuilder();
					String responseLine = null;
					while ((responseLine = br.readLine()) != null) {
						// Each line is trimmed and joined with no separator before parsing.
						response.append(responseLine.trim());
					}

					testStepInfo(" Response :: " + response.toString());
					JSONParser parser = new JSONParser();
					// A reply whose top level is not a JSON object fails this cast with
					// ClassCastException, which the outer catch reports as a failed step.
					apiResponse = (JSONObject) parser.parse(response.toString());

				}
				
				// The status is read only after the body has been consumed.
				int responseCode = con.getResponseCode();
				testStepPassed("GET Response Code :: " + responseCode);
				testStepPassed("GET Response Message :: " + con.getResponseMessage());
				con.disconnect();

				if (responseCode == HttpURLConnection.HTTP_OK) { // success
					testStepPassed("apiPostRequest :: Success");
				} else if ((responseCode >= 400) && (responseCode <= 499)) {
					// client errors are not reported
				} else if ((responseCode >= 500) && (responseCode <= 599)) {
					System.out.println("apiPostRequest :: Server Errors");
				}
			}
			catch(Exception e) {
				testStepFailed("api Post Request method failed"+e.getClass());
			}
				
		}

		/*
		* method - Get the attribure of the JSON object using key
		 */
		public static String getJOSNAtribute(JSONObject jsonObject, String key) {

			// key is a dot path, e.g. "data.Token" descends into "data" and returns Token as a
			// string. Result is "" if the path ends on an object; a missing segment gives null
			// and ends the lookup.
			String value = "";

			for (String KEY : key.split("\\.")) {
				try {
					if (jsonObject.get(KEY).getClass() == JSONObject.class) {
						jsonObject = (JSONObject) jsonObject.get(KEY);
					} else {
						// A non-object leaf is converted with toString, so a numeric Id of 42
						// gives "42", and "data.Token.x" stops at Token and returns it.
						value = jsonObject.get(KEY).toString();
						break;
					}
				} catch (Exception e) {
					value = null;
					break;
				}

			}
			return value;
		}
		
		
		public WebElement findWebElement(String identifer) {
			// The identifier is lowercased during parsing, so it must match the lowercase constant
			// names of IdentifierType.
			this.parseidentifyByAndlocator(identifer);
			return this.identifyBy(this.identifier);
		}
		
		public boolean elementPresent(String identifer) {

			try {
				this.findWebElement(identifer);
				return true;
			} catch (NoSuchElementException e) {
				return false;
			} catch (Exception e) {
				this.testStepFailed("Exception Error '" + e.toString() + "'");
				return false;
			}

		}
		
		
		public static void addRequestResponseToHtmlReport(JSONObject jSONObject, String url, String payLoad) throws JsonProcessingException {
			ObjectMapper mapper = new ObjectMapper();
			
			if (url != null) {
				getScenario().write("baseUrl :" + url);
				getScenario().write("- - - - -");
				getScenario().write("Request: POST");
				getScenario().write("- - - - -");
				// payLoad is a String, so Jackson writes it as a quoted JSON string literal, not
				// as an indented object.
				getScenario().write("PayLoad: \n" + mapper.writerWithDefaultPrettyPrinter().writeValueAsString(
						payLoad)); // displayable representation of the API request
				getScenario().write("- - - - -");
			}
			if (jSONObject != null) {

				// json-simple's JSONObject is a Map, so Jackson prints it as an indented JSON
				// object.
				getScenario().write("Response:\n" + mapper.writerWithDefaultPrettyPrinter().writeValueAsString(
						jSONObject)); // displayable representation of the API response

			}
		}
}
