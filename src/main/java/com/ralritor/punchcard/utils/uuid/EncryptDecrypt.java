package com.ralritor.punchcard.utils.uuid;

import org.apache.commons.codec.binary.Base64;

public class EncryptDecrypt {
	public String encrypt(String input) 
	{
	       try {
	    	   String encrypt =  new String(Base64.encodeBase64(input.getBytes()), "UTF-8");
	    	   
	    	   return encrypt;
	       }
		   catch(Exception ex) {
			    ex.printStackTrace();
		   }	   
	       return null; 
	}
	 
	public String decrypt(String input) 
	{
		try {
			 String in = new String(input);
			 String decrypt = new String(Base64.decodeBase64(in.getBytes()));
			 return decrypt;
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return null; 	       
	}
}
