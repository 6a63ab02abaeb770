/*
 * Yields strings from a start value toward an end value by raising a single character position one
 * code point per step, with no carry into other positions.
 */
package com.automation.qa.isafe.utilities;

import java.util.Iterator;

public class Alphabet implements Iterable<String> {
	private String start;
	private String end;
	 
	class AlphabetIterator implements Iterator<String>{
		private String current;
		private String end;
		/**
		 * Falls back to 0 when every start character is 'Z'; end must be longer than this index.
		 */
		private int indexToChange;
		private int currentLength;
		
		private AlphabetIterator(String start, String end) {
		  current=start;
		  this.end=end;
		  currentLength=start.length();
		  // the last position that has not yet reached 'Z' is the one that gets incremented
		  for(int index=currentLength-1; index >=0; index--) {
			  if(current.charAt(index) != 'Z'){
				  indexToChange = index;
				  break;
			  }
		  }
		  
		}
	
		@Override
		public boolean hasNext() {
			if(current.charAt(indexToChange) < end.charAt(indexToChange))	  
				return true;
			else
				return false;			
		}

		@Override
		public String next() {
			// Past the end, returns the current value again instead of throwing; start itself is
			// never returned, e.g. start "AA", end "AC" yields "AB", "AC".
			if(!hasNext())
				return current;
			else {
				char nextChar = current.charAt(indexToChange);
				String changedValue = current.substring(0, indexToChange)+current.substring(indexToChange).replaceFirst(String.valueOf(current.charAt(indexToChange)), String.valueOf(++nextChar));
	            current = changedValue;
				return changedValue;			
			}							 
		}
		@Override
		public void remove() {
			
		}
	}
	
	public Alphabet(String start, String end) {
		this.start=start;	
		this.end=end;		
	}

	@Override
	public Iterator<String> iterator() {		
		return new AlphabetIterator(start, end);
	}

}
