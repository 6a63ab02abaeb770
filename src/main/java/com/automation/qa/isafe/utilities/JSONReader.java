package com.automation.qa.isafe.utilities;

import java.io.FileReader;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * After a successful parse, exactly one of jsonObject and jsonArray is set. Both stay null if
 * reading or parsing fails.
 */
public class JSONReader {
	public JSONObject jsonObject;
	public JSONArray jsonArray;
	static final Logger logger = Logger.getLogger(JSONReader.class);

	/***********************************************************************************************************************
			Method Name     : JSONReader
			Description     : This construtor method is used initialize the JSONReader class, by getting the corresponding JSON file 
							  and parsing it.
			Input Parameters: JSONFile - The absolute path of the JSON file to be read
			Output          : Nil
	***********************************************************************************************************************/
	public JSONReader(String JSONFile){
		try(FileReader fileReader = new FileReader(JSONFile)){
			JSONParser parser = new JSONParser();
			// The top level may be an array or an object. A top-level scalar fails the cast below
			// and is only logged.
			Object jsonObj = parser.parse(fileReader);

			if(jsonObj instanceof JSONArray){
				this.jsonArray = (JSONArray)jsonObj;
				logger.info("JSON Array: "+jsonArray.toString());
			}
			else{
				this.jsonObject = (JSONObject)jsonObj;				
				logger.info("JSON Object: "+this.jsonObject.toString());
			}		
		}catch(Exception e){
			// The failure is logged, not rethrown, so callers must expect both fields to be null.
			logger.error("Error occurred while reading the JSON file["+JSONFile+"] "+e.getMessage());
			e.printStackTrace();

		}

	}
	/***********************************************************************************************************************
			Method Name     : getJSONObjectContainsKeyValue
			Description     : This method is used to return the JSONObject, that contains the specified value for the particular 
							  key from the given JSONArray
			Input Parameters: jsonArray - The JSONArray from which the required JSONObject which contains the values for the 
							  specified key needs to be retrieved
					          key       - The specified Key which is present in the requested JSONObject [key should be unique to 
					                      identify the JSONObject]
					          value     - The specified value that needs to be present in the requested JSONObject
			Output          : JSONObject - After successful completion, this returns the required JSONObject that contains the
			                               specified value for the specified key in the JSONArray
								     null - After successful completion, this is returned when there are no JSONObjects in the 
								            JSONArray that contains the specified value for the specified key
					          Exception occured will be handled and logged 
	***********************************************************************************************************************/
	public JSONObject getJSONObjectContainsKeyValue(JSONArray jsonArray, Object key, Object value){
		try{
			// Each element is cast to JSONObject. Any other element type throws, which ends the
			// search with null.
			Iterator<JSONObject> iterator = jsonArray.iterator();
			while(iterator.hasNext()){
				JSONObject object = iterator.next();
				// Returns the first match. equals is type-sensitive, and json-simple parses
				// integers as Long, so an Integer value never matches. An element lacking the key
				// throws here, so the search ends with null even if a later element matches.
				if((object.get(key)).equals(value)){
					return object;
				}
			}
		}catch(Exception e){			
			logger.error("The JSONObject with the requested Key: "+key+" and Value: "+value+" is not present in the JSONArray: "+jsonArray);
			return null;
		}
		logger.error("The JSONObject with the requested Key: "+key+" and Value: "+value+" is not present in the JSONArray: "+jsonArray);
		return null;
	}
	/***********************************************************************************************************************
			Method Name     : getJSONObjectContainsKeyValue
			Description     : This method is used to return the JSONObject, that contains the specified value for the particular 
							  key from the JSONArray of this JSONReader object
			Input Parameters: key       - The specified Key which is present in the requested JSONObject [key should be unique to 
		                                  identify the JSONObject]
					          value     - The specified value that needs to be present in the requested JSONObject
			Output          : JSONObject - After successful completion, this returns the required JSONObject that contains the
				                           specified value for the specified key in the JSONArray of this JSONReader object
								     null - After successful completion, this is returned when there are no JSONObjects in the 
								     	    JSONArray of this JSONReader object that contains the specified value for the specified key
					      Exception occured will be handled and logged 
	***********************************************************************************************************************/

	public JSONObject getJSONObjectContainsKeyValue(Object key, Object value){
		try{
			// Uses this reader's array, which is null when the file held an object. The search
			// then logs and returns null.
			Iterator<JSONObject> iterator = jsonArray.iterator();
			while(iterator.hasNext()){
				JSONObject object = iterator.next();
				// Compares string forms, so 5, 5L and "5" all match a stored 5.
				if((object.get(key)).toString().equals(String.valueOf(value))){					
					return object;
				}
			}
		}catch(Exception e){			
			logger.error("The JSONObject with the requested Key: "+key+" and Value: "+value+" is not present in the JSONArray: "+jsonArray);
			return null;
		}
		logger.error("The JSONObject with the requested Key: "+key+" and Value: "+value+" is not present in the JSONArray: "+jsonArray);
		return null;
	}
	/***********************************************************************************************************************
			Method Name     : getJSONObjectValue
			Description     : This method is used to return the value of the specified key from the given JSONObject
			Input Parameters: jsonObject - The JSONObject whose value of the specified key to be retrieved
					          key        - The specified Key whose value to be returned
			Output          : Object 		- After successful completion, this returns the value of the specified key from the 
					                          JSONObject
								     null 	- After successful completion, this is returned when there is no value for the 
								              specified key in the JSONObject
					      Exception occured will be handled and logged 
	***********************************************************************************************************************/
	public Object getJSONObjectValue(JSONObject jsonObject, Object key){
		try{
			// Null or non-object input gives null without logging. A missing key and an explicit
			// JSON null also both return null.
			if(isJSONValidObject(jsonObject)){
				return jsonObject.get(key);
			}
			else{
				return null;
			}			
		}
		catch(Exception e){			
			logger.error("No Value is present in the JSONObject: "+jsonObject+" with the key: "+key);
			return null;
		}		
	}

	/***********************************************************************************************************************
			Method Name     : getJSONObjectValue
			Description     : This method is used to return the value of the specified key from the JSONObject of this JSONReader object
			Input Parameters: key       - The specified Key whose value to be returned
			Output          : Object 		- After successful completion, this returns the value of the specified key from the 
					                          JSONObject of this JSONReader object
								     null 	- After successful completion, this is returned when there is no value for the 
								              specified key in the JSONObject of this JSONReader object
					      Exception occured will be handled and logged 
	***********************************************************************************************************************/
	public Object getJSONObjectValue(Object key){
		try{
			// Reads this reader's object, which is null when the file held an array or failed to
			// parse.
			if(isJSONValidObject(jsonObject)){
				return jsonObject.get(key);
			}
			else{
				return null;
			}			
		}
		catch(Exception e){			
			logger.error("No Value is present in the JSONObject: "+jsonObject+" with the key: "+key);
			return null;
		}		
	}

	/***********************************************************************************************************************
					  Method Name     : isJSONValidObject
					  Description     : This method is used to validate whether the JSON object is a valid JSONObject instance
					  Input Parameters: stringToValidate - The string JSON Object whose instance to be validated
					  Output          : Boolean - After successful completion, it returns true if the string JSON object is JSONObject
					  				              instance, else returns false
	***********************************************************************************************************************/
	private boolean isJSONValidObject(Object stringToValidate){	
		// instanceof is false for null, so null counts as invalid.
		if(stringToValidate instanceof JSONObject){ 
			return true; 
		} 
		return false; 
	} 
	/***********************************************************************************************************************
					  Method Name     : isJSONValidArray
					  Description     : This method is used to validate whether the JSON array is a valid JSONArray instance
					  Input Parameters: stringToValidate - The string JSON Array whose instance to be validated
					  Output          : Boolean - After successful completion, it returns true if the string JSON object is JSONArray
					  				              instance, else returns false
	***********************************************************************************************************************/
	private boolean isJSONValidArray(Object stringToValidate){	
		if(stringToValidate instanceof JSONArray){ 
			return true; 
		} 
		return false; 
	} 
}
