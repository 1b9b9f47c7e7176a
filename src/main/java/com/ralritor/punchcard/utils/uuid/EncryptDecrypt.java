/*
 * Base64-encodes and decodes strings, taking the text bytes in the platform default charset. Each
 * method prints any exception and returns null.
 */
package com.ralritor.punchcard.utils.uuid;

import org.apache.commons.codec.binary.Base64;

public class EncryptDecrypt {
	public String encrypt(String input) 
	{
	       try {
	    	   return new String(Base64.encodeBase64(input.getBytes()), "UTF-8");
	       }
		   catch(Exception ex) {
			    ex.printStackTrace();
		   }	   
	       return null; 
	}
	 
	public String decrypt(String input) 
	{
		try {
			 return new String(Base64.decodeBase64(input.getBytes()));
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return null; 	       
	}
}
