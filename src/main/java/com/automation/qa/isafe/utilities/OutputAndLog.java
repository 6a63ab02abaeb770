package com.automation.qa.isafe.utilities;

import java.io.File;
import java.io.IOException;

/***********************************************************************************************************************
Class Name   : OutputAndLog
Summary      : This class is used to store all the utility methods that create the required output and log files for the
			   test case
************************************************************************************************************************/
public class OutputAndLog {	
	/**************************************************************************************************************************
	Method Name     : createOutputDirectory
	Description     : This method is used to create the required output directory
	Input Parameters: none
	Output          : String : <currentDirectory>/TestResults/<timestamp> , where <currentDirectory> will be the absolute path of 
			   		           the current directory and <timestamp> will be the "timeStamp" System property;
			   		           null if the directory could not be created
	**************************************************************************************************************************/
	public static String createOutputDirectory(){
		String outputDir;
		try{
			// If the "timeStamp" property is unset, the last path segment becomes the text "null".
			outputDir = new File(".").getCanonicalPath()+File.separator+"TestResults"+File.separator+System.getProperty("timeStamp");			  
			System.out.println("Output Directory Path: "+outputDir);	
			// An existing path is returned as is, so runs with the same timeStamp share one
			// directory.
			File directory = new File(outputDir);

			// if the directory exists, then just return this path
			if(directory.exists())
				return outputDir;
			else{
				// mkdirs also creates TestResults when it is missing; null is returned if the
				// directory cannot be created.
				if(directory.mkdirs())
					return outputDir;
				else
					return null;		
			}
		}catch(IOException ex){
			System.out.println("IO Error while creating Output Directory");
			ex.printStackTrace();
			return null;
		}
	}	
}
