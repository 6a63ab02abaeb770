/*
 * Turns timestamps into letter strings by passing each digit character to toAlphabetic, which
 * writes a non-negative number in spreadsheet-column letters (0 is "a", 25 is "z", 26 is "aa").
 * The demo entry point prints the current time, then converts a fixed timestamp and keeps its
 * non-digit characters.
 */
package com.automation.qa.isafe.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RandomDataGenerator {

	public static void main(String[] args) throws ParseException, InterruptedException {

		SimpleDateFormat formater = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_a");  
		String date = formater.format(new Date());
		System.out.println(date);
		Thread.sleep(1000);
		date = formater.format(new Date());
		System.out.println(date);
		date = formater.format(new Date());
		System.out.println(date);
		date = formater.format(new Date());
		System.out.println(date);		
		String date1 = "2020_02_26_07_18_52_AM";
		String alphabets = "";
		for(int i=0; i<date1.length(); i++){
			System.out.println("Character:"+date1.charAt(i));
			if(Character.isDigit(date1.charAt(i))){
				// The char is widened to its code point, not its digit value, so '0' (48) becomes
				// "aw" and '5' (53) becomes "bb".
				alphabets = alphabets+toAlphabetic(date1.charAt(i));
			}
			else{
				alphabets = alphabets+date1.charAt(i);
			}
			System.out.println("alphabets:"+alphabets.toLowerCase());	

		}
		System.out.println("alphabets:"+alphabets.toLowerCase());		

	}

	/*
	 * Formats the current time as "mm_ss_S_a" and returns the alphabetic form of each
	 * of its digit characters, dropping all other characters.
	 */
	public static String convertTimeStampToAplhabhets(){
		SimpleDateFormat formater = new SimpleDateFormat("mm_ss_S_a"); 
		String timeStamp = formater.format(new Date()); 
		String alphabets = "";
		for(int i=0; i<timeStamp.length(); i++){
			if(Character.isDigit(timeStamp.charAt(i))){
				alphabets = alphabets+toAlphabetic(timeStamp.charAt(i));
			}
		}
		return alphabets;
	}


	public static String toAlphabetic(int i) {
		if (i < 0) {
			// Negative input maps through -i - 1, so -1 becomes "-a" instead of repeating the zero
			// case.
			return "-" + toAlphabetic(-i - 1);
		}

		int quot = i / 26;
		int rem = i % 26;
		char letter = (char) ('a' + rem);
		if (quot == 0) {
			return "" + letter;
		} else {
			// Subtracting 1 from the quotient makes the letters bijective: 27 gives quot 1, rem 1,
			// so toAlphabetic(0) + 'b' = "ab".
			return toAlphabetic(quot - 1) + letter;
		}
	}
	private static String getCharForNumber(int i) {
		return i > -1 && i < 26 ? String.valueOf((char)(i + 64)) : null;
	}
	
}
