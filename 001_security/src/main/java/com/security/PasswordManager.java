/*
 * A command-line entry point reads a password from standard input, encrypts it with Encryptor
 * under the fixed label "TREX", and writes the Base64 text as the whole content of db.properties.
 * getSecuredPassword reads the first line of that file and decrypts it under the same label. The
 * file path is relative to the working directory, so storing and reading must start from the same
 * place.
 */
package com.security;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;

public class PasswordManager{

	private static final String DB_PROPERTIES = ".."+File.separator+"conf"+File.separator+"db.properties";

	private void securePassword(String password) throws PasswordManagerException{
	    try {
			Encryptor enc = new Encryptor();
			// The fixed label is the key seed, and it must match the one in getSecuredPassword.
			String cipher = enc.encrypt("TREX", password);
			storePassword(cipher);
		}catch(PasswordManagerException pme){
			throw pme;
		}catch(Exception e){
			   throw new PasswordManagerException("Error while encrypting password; "+e);
			  }
	  }

	 private void storePassword(String password) throws PasswordManagerException{

		BufferedWriter bw=null;
		try{
			// FileWriter truncates the file, so it holds only the latest ciphertext, written
			// without a line break.
			bw = new BufferedWriter(new FileWriter(DB_PROPERTIES));
			bw.write(password);

		   }catch(Exception e){
			  throw new PasswordManagerException("Error while storing password; "+e);
		   }

		   finally{
			try{
				if(bw!=null)
					bw.close();
			}catch(Exception e){}

		   }
	  }


		  public String getSecuredPassword() throws PasswordManagerException{
		   BufferedReader br = null;
		   String password = "";
		   String filePath="";

		   try{
			   	File file = new File(DB_PROPERTIES);
			   	filePath = file.getCanonicalPath();

		        br = new BufferedReader( new FileReader(file.getCanonicalPath()) );
		        Encryptor enc = new Encryptor();
		        // An empty file makes readLine return null, and decrypt then fails. That failure
		        // is reported through the general catch below.
		        password = enc.decrypt("TREX", br.readLine());


		     }catch(FileNotFoundException fne){
		    	 throw new PasswordManagerException("Could not locate the file :"+filePath);
		     }catch(Exception e){
		    	 throw new PasswordManagerException("Error while retrieving password; "+e);
		     }finally{
				try{
					if(br!=null)
						br.close();
				}
				catch(Exception e){}
			}
		     return password;
		  }

	   public static void main(String[] args){
	    try{
	     DataInputStream di = new DataInputStream(System.in);
	     System.out.print("\nEnter the Database Password :");
	     // At end of input this is null, encryption then fails, and the error is printed.
	     String password = di.readLine();

	     PasswordManager pm = new PasswordManager();
	     pm.securePassword(password);

	     System.out.println("\nPassword secured successfully.");

	    }catch(Exception e){
	     System.out.println("Password could not be secured; "+e);
	    }
	   }
}
