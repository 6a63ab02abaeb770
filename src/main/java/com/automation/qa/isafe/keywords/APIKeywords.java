package com.automation.qa.isafe.keywords;

import com.automation.qa.isafe.utilities.AES;

import common.BaseClass;

import io.restassured.RestAssured;
import io.restassured.http.Header;
import io.restassured.http.Headers;
import io.restassured.http.Method;
import io.restassured.response.Response;
import io.restassured.response.ValidatableResponse;
import io.restassured.specification.RequestSpecification;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * Holds the state of one request at a time: headers, cookies, payload, method and the last
 * response. setURI and setFullURI reset all of it, so they must be called before setting headers,
 * cookies or payload.
 */
public class APIKeywords extends GenericKeywords {
	public APIKeywords(RemoteWebDriver webDriver) {
		super(webDriver);
	}

	public APIKeywords(RemoteWebDriver webDriver, BaseClass obj) {
		super(webDriver, obj);
	}

	public APIKeywords() {

	}
	public Map<String, String> headers = new HashMap<>();
	public Map<String,String> cookies=new HashMap<>();
	public Map<String, Object> payload = new HashMap<>();
	public RequestSpecification httpRequest;
	public Method method;
	public Response response;
	public Headers responseHeaders;

	public String outputFilePath="";
	final static Logger logger = Logger.getLogger(APIKeywords.class);
	/**
	 * One counter for each file name. It is static, so it is shared by all instances.
	 */
	private static Map<String, Integer> fileNameSuffixIncrementer = new HashMap<>();

	/**
	 * initiateCommand is initialize all values for every API call
	 */
	public void initiateCommand() {	
		headers.clear();
		cookies.clear();
		payload.clear();
		method = null;
		response = null;
		responseHeaders = null;
		logger.info("Initiating API command by clearing Header, Payload, method, response & response headers");
		// A fresh specification is created so that the body, base URI and headers of the previous
		// call are not carried over.
		this.httpRequest = RestAssured.given();
	}
	/**
	 * @description Sets the HTTP method used by executeCommand
	 * @param method -----> HttpMethod like Options, GET, POST, PUT,
	 *               DELETE,HEAD,TRACE,PATCH
	 */
	private void setMethod(String method) {
		// Double quotes are stripped so that quoted keyword data still matches a case. The name is
		// trimmed and case is ignored.
		method=method.replaceAll("\"","");

		switch (method.trim().toUpperCase()) {
		case "OPTIONS":
			this.method = Method.OPTIONS;
			break;
		case "GET":
			this.method = Method.GET;
			break;
		case "PUT":
			this.method = Method.PUT;
			break;
		case "HEAD":
			this.method = Method.HEAD;
			break;
		case "POST":
			this.method = Method.POST;
			break;
		case "PATCH":
			this.method = Method.PATCH;
			break;
		case "TRACE":
			this.method = Method.TRACE;
			break;
		case "DELETE":
			this.method = Method.DELETE;
			break;
		}
		logger.info("Method type is set as " + this.method.name());
	}
	/**
	 * @description Sets header string to the key and value and adds to Header list
	 * @param header -----> header in "key: value" form
	 */
	public void setHeader(String header) {
		header=header.replaceAll("\"","");
		// The split limit of 2 keeps any later colons in the value. For example, "X-Range: 1:5"
		// gives key "X-Range" and value "1:5". Input without a colon throws
		// ArrayIndexOutOfBoundsException.
		headers.put(header.trim().split(":", 2)[0].trim(), header.trim().split(":", 2)[1].trim());
	}
	/**
	 * @description Sets headerKey and headerValue to Header list
	 * @param headerKey -----> Header key
	 * @param headerValue -----> Header value
	 */
	public void setHeader(String headerKey, String headerValue) {
		headers.put(headerKey.trim(), headerValue.trim());
		logger.info("Header: {" + headerKey.trim() + "=" + headerValue.trim() + "}");
	}

	/**
	 * @description sets URI along with BASE_URL and endpoint passed without query
	 *              string
	 * @param endPoint -----> URI endpoint
	 */
	public void setURI(String endPoint) {
		setURI(endPoint, "");
	}

	public void setFullURI(String fullURI,String outputFileName) {
		initiateCommand();
		setOutputFileName(outputFileName);
		fullURI=fullURI.replaceAll("\"","");
		this.httpRequest.and().baseUri(fullURI);
		logger.info("URI: "+fullURI);
	}
	/**
	 * @description sets URI along with BASE_URL and endpoint passed with query
	 *              string
	 * @param endPoint -----> URI endpoint
	 * @param queryString -----> URI query string
	 */
	public void setURI(String endPoint, String queryString) {
		initiateCommand();
		setOutputFileName(endPoint);
		// With endpoint "/users" and query "id=5" this gives BASE_URL + "/users?id=5". The
		// one-argument overload leaves a trailing "?". Quotes are removed from the whole URI,
		// including the base.
		String URI= BASE_URL+endPoint+ "?" + queryString;
		URI=URI.replaceAll("\"","");
		this.httpRequest.and().baseUri(URI);
		// RestAssured sends no query written in the base URI, so each name=value pair of the
		// (URL-encoded) query is set as a query parameter too.
		for (String pair : URI.substring(URI.indexOf("?") + 1).split("&")) {
			String[] nameAndValue = pair.split("=", 2);
			if (nameAndValue.length == 2)
				this.httpRequest.and().queryParam(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8),
						URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8));
		}
		logger.info("URI: "+URI);
	}

	/**
	 * @description This method is used to validate output file and set path to generate another files with different name
	 * @param responseFileName -----> base name of the response file
	 */
	public void setOutputFileName(String responseFileName) {
		final String outputDirectory = "TestResults/" + System.getProperty("timeStamp")
				+ "/Responses/";
		// Slashes are replaced so the endpoint cannot create subdirectories. For example,
		// "/api/users" becomes "_api_users".
		responseFileName=responseFileName.replaceAll("\\\\","_").replaceAll("/","_");
		try {
			File dir = new File(outputDirectory);
			if(!dir.exists()){
				// mkdirs creates the missing parent folders too. If the directory still cannot be
				// listed, requireNonNull throws, the error is logged, and the name is used without
				// a suffix.
				dir.mkdirs();
			}
			boolean isPresent = false;
			for (String fileName : Objects.requireNonNull(dir.list())) {
				logger.info(fileName);
				// This is a prefix match, so any existing file whose name starts with this one
				// counts. For example, "_users_v2_1.json" matches "_users".
				if(fileName.startsWith(responseFileName)) {
					isPresent = true;
					break;
				}
			}
			if(isPresent) {
				// A first call for "_users" gives "_users_1". A repeat call while that file exists
				// gives "_users_2", then "_users_3", and so on.
				responseFileName = responseFileName + "_" + fileNameSuffixIncrementer.merge(responseFileName, 1, Integer::sum);
			} else {
				fileNameSuffixIncrementer.put(responseFileName, 1);
				responseFileName = responseFileName + "_1";
			}
		}catch (Exception e){
			logger.error("API output file directory[Responses] for creation failed: "+e.getStackTrace());
		}

		outputFilePath=outputDirectory + responseFileName + ".json";
		logger.info("Output File Path for response: "+outputFilePath);
	}


	/**
	 * @description Sets payLoadData to Key and String Value
	 * @param key -----> key of the object
	 * @param value -----> object as String  to represent as key value in paylaod
	 */
	public void setPayLoadData(String key, String value) {
		payload.put(key, value);
		if (key.toLowerCase().contains("password"))
			logger.info("Payload: {" + key + "=decrypted(" + AES.encrypt(value) + ")}");
		else
			logger.info("Payload: {" + key + "=" + value + "}");
	}
	/**
	 * @description Sets payLoadData to Key and Map Value
	 * @param key -----> key of the object
	 * @param payLoad -----> object as Map  to represent as key value in paylaod
	 */
	public void setPayLoadData(String key, Map<String, String> payLoad) {
		testStepInfo("Payload: "+payLoad);
		payload.put(key, payLoad);
	}

	/**
	 * @description Sets payLoadData to Key and List Value
	 * @param key -----> key of the object
	 * @param payLoad -----> object as List to represent as key value in paylaod
	 */
	public void setPayLoadData(String key, List<String> payLoad) {
		testStepInfo("Payload: "+payLoad);
		payload.put(key, payLoad);
	}

	/**
	 * @description Sets payLoadData to Key and Object Value
	 * @param key -----> key of the object
	 * @param payLoad -----> object as Object   to represent as key value in paylaod
	 */
	public void setPayLoadData(String key, Object payLoad) {
		testStepInfo("Payload: "+payLoad);
		payload.put(key, payLoad);
	}
	public void setPayLoadData(File file) {
		try{
			this.httpRequest.and().body(file);
		}catch (Exception e){
			logger.error("Unable to set payload file from path: "+file);
		}
	}
	public void setPayLoadData(String payLoadData) {
		try{
			this.httpRequest.and().body(payLoadData);
		}catch (Exception e){
			logger.error("Unable to set payload data: "+payLoadData);
		}
	}

	/**
	 * @description Executes HTTP method
	 * @param method -----> HttpMethod like Options, GET, POST, PUT,
	 *               DELETE,HEAD,TRACE,PATCH
	 */
	public void executeCommand(String method) {
		this.httpRequest.headers(headers);
		// The map body is applied only when the map has entries. An empty map would otherwise
		// replace a raw body set through setPayLoadData(File) or setPayLoadData(String). A
		// non-empty map does replace such a body.
		if(!payload.isEmpty())
			this.httpRequest.body(payload);
		// The method is resolved here, just before sending, from the keyword's argument.
		setMethod(method);
		if(!cookies.isEmpty()){
			this.httpRequest.cookies(cookies);
		}
		this.response = this.httpRequest.request(this.method);

		logger.info("######################API Response############################");
		logger.info(this.response.print());
		logger.info("##############################################################");

		// This writes to the path chosen by setOutputFileName. An empty path or a missing
		// directory ends up in the IOException branch, and the response is still kept in memory.
		try (FileWriter file = new FileWriter(this.outputFilePath)) {
			file.write(this.response.prettyPrint());
			file.flush();
		} catch (IOException e) {
			logger.error("Failed to write response to JSON file: "+e.getStackTrace());
			e.printStackTrace();
		}
	}



	/**
	 * This method and write to the log all response headers
	 */
	public void printResponseHeader() {
		responseHeaders = this.response.getHeaders();
		logger.info("###############Response Headers#######################");
		for (Header header : responseHeaders.asList())
			logger.info(header.getName() + ": " + header.getValue());
		logger.info("#############Response Headers End#####################");
	}

	public void validateStatus(int statusCode) {
		this.response.then().assertThat().statusCode(statusCode);
	}

	public String getResponseHeader(String headerName) {
		return this.response.getHeaders().getValue(headerName);
	}
	public String getCookie(String cookieName){
		return this.response.getCookie(cookieName);
	}




	public void setCookie(String cookieName,String cookieValue){
		cookies.put(cookieName,cookieValue);
	}


	/********************************************************
	 * JSON WEB SERVICES CHECKS START
	 **********************************************************/

	public boolean isJSONValidObject(String stringToValidate) {
		try {
			new JSONObject(stringToValidate);
		} catch (JSONException ex) {
			return false;
		}
		return true;
	}

	public boolean isJSONValidArray(String stringToValidate) {
		try {
			new JSONArray(stringToValidate);
		} catch (JSONException ex) {
			return false;
		}
		return true;
	}

	public Object getJSONResponse(String responseFileName) {
		try {
			return new JSONObject(this.response.getBody().asString());
		} catch (Exception e) {
			testStepFailed("Error occured while getting a valid JSON Element");
			return null;
		}
	}

	public String getJSONObjectValue(JSONObject object, String key) {
		try {
			return object.getString(key);
		} catch (Exception e) {
			testStepFailed("No Value is present in the JSONObject: " + object + " with the key: " + key);
			return null;
		}
	}

	public JSONArray getJSONArray(JSONObject object, String key) {
		try {
			return object.getJSONArray(key);
		} catch (Exception e) {
			testStepFailed(
					"The JSONArray with the requested Key: " + key + " is not present in the JSONObject: " + object);
			return null;
		}
	}

	public JSONObject getJSONObjectContainsKeyValue(JSONArray array, String key, String value) {
		try {
			for (int objectIterator = 0; objectIterator < array.length(); objectIterator++) {
				// The comparison uses equals against a String, so numeric or boolean values never
				// match. An element without the key throws and is reported through the catch. The
				// first matching object is returned.
				if (array.getJSONObject(objectIterator).get(key).equals(value))
					return array.getJSONObject(objectIterator);
			}
		} catch (Exception e) {
			testStepFailed("The JSONObject with the requested Key: " + key + " and Value: " + value
					+ " is not present in the JSONArray: " + array);
			return null;
		}
		// This is reached only when no element matched. Both the no-match path and the error path
		// report a failed step and return null.
		testStepFailed("The JSONObject with the requested Key: " + key + " and Value: " + value
				+ " is not present in the JSONArray: " + array);
		return null;
	}

	/**
	 *
	 * @param toValidate
	 * @param keyValue
	 *            -> Key:Value pair of format like "cdid :123456"
	 */
	public void validateJSONResponseObject(JSONObject toValidate, String keyValue) {
		String key = "";
		String value = "";
		try {
			// The split limit of 2 lets the expected value contain colons. Input without a colon
			// is reported as a format error.
			key = keyValue.split(":", 2)[0].trim();
			value = keyValue.split(":", 2)[1].trim();
		} catch (ArrayIndexOutOfBoundsException e) {
			testStepFailed("Invalid Key:Value format given: '" + keyValue + "' , check the input Key:Value Pair");
			return;
		}
		try {
			// A missing key has already been reported as failed and yields null. The null then
			// fails on equals and is reported again through the catch.
			String actualResponse = getJSONObjectValue(toValidate, key);
			if (actualResponse.equals(value)) {
				testStepPassed("The actual response for '" + key + "' matches the expected response: '" + actualResponse + "'");
			} else {
				testStepFailed("The actual response for '" + key + "' does not matches the expected response: '" + actualResponse + "'");
			}
		} catch (Exception e) {
			testStepFailed("Error getting the JSONObject Response");
		}
	}

}
