package com.security;

/**
 * toString returns only the stored message, with no class name prefix.
 */
public class PasswordManagerException extends Exception {

	String message="";

	 public PasswordManagerException(){
	 }

	 public PasswordManagerException(String message){
	  this.message=message;
	 }

	 public String toString(){
	  return message;
	 }
}
