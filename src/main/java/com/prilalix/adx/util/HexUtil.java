/*
 * Converts bytes to lowercase hex text, and hex text to an int.
 */
package com.prilalix.adx.util;

public class HexUtil {

	public static int  hexToInt(String s){  
	   
	    int answer = 0;  
	     
	    // Place values run from the highest down, so "1F" gives 1*16 + 15*1 = 31; lowercase
	    // letters are accepted, and any other non-digit character makes parseInt throw
	    // NumberFormatException.
	    int multiplier = s.length() - 1;  
	      
	    for(char c: s.toCharArray()){  
	        int charVal = 0;  
	        switch(Character.toUpperCase(c)){  
	            case 'A':  
	                charVal = 10;  
	                break;  
	            case 'B':  
	                charVal = 11;  
	                break;  
	            case 'C':  
	                charVal = 12;  
	                break;  
	            case 'D':  
	                charVal = 13;  
	                break;  
	            case 'E':  
	                charVal = 14;  
	                break;  
	            case 'F':  
	                charVal = 15;  
	                break;  
	            default:  
	                charVal = Integer.parseInt(Character.toString(c));  
	        }  
	        answer += (int) (charVal * Math.pow(16, multiplier--));  
	    }  
	    return answer;  
	}  

	/**
	 * Reads every byte of data as one big-endian hex number: {0x01, 0x2C} becomes "012c", then 256
	 * + 2*16 + 12 = 300.
	 */
	public static int parseSerial(byte[] data, int start)
	{
		int codeDataLen = data.length;
		byte[][] codeData = null;
		codeData = new byte[codeDataLen][1];
		for(int i=0; i<codeData.length; i++)
			codeData[i] = new byte[]{data[i]};

		String tmpData = "";
		for(int i=0; i<codeData.length; i++)
			tmpData = tmpData + bytesToHex(codeData[i]);
		return hexToInt(tmpData);
	}

	public static String bytesToHex(byte[] bytes) {
		String result = "";

		if(null != bytes) {
			for(int i=0; i<bytes.length; i++)
			{
				// Masking with 0xff makes negative bytes 0 to 255, and adding 0x100 forces three
				// hex digits so substring(1) keeps a zero-padded pair: 0x0A gives "10a", then
				// "0a".
				result = result + Integer.toString((bytes[i]&0Xff)+0x100,16).substring(1);
			}
		}
		return result;
	}
}
