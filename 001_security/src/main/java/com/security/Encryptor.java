/*
 * Extends Properties so that entries loaded from a file or map are stored decrypted, stripping the
 * '?' marker from keys whose values are Base64 Triple DES ciphertext. Other entries are stored as
 * given. encrypt and decrypt first call setKeySeed, which writes the label, normalised to 25
 * characters, into the shared key field. They then run the cipher, and getSecretKey builds the key
 * from that field. The seed must therefore be set before every cipher call, and one instance is
 * not safe for concurrent use.
 */
package com.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.apache.commons.codec.binary.Base64;

public class Encryptor extends Properties {

	private static final long serialVersionUID = 1L;

	/**
	 * Properties keys beginning with this character will be decrypted and the
	 * value obtained from the resource returned from the get method,
	 * non-encrypted properties will obviously return directly.
	 */
	public static final char ENCRYPTED_PROPERTY_MARKER= '?';

	/**
	 * Triple DES in ECB mode with PKCS5 padding.
	 */

	private static final String ENCRYPTION_ALGORITHM= "DESede/ECB/PKCS5Padding";

	private String key;

	private String location;

	/**
	 * The path is recorded before loading. Only an IOException is wrapped with the file path;
	 * failures inside setPasswords propagate with their own message.
	 */
	public void setLocation(String filePath) throws Exception{
		location = filePath;
		try {
			Properties properties = new Properties();
			File file = new File(filePath);
			try (FileInputStream in = new FileInputStream(file.getCanonicalPath())) {
				properties.load(in);
			}
			setPasswords(properties);
		}catch (IOException e) {
			throw new Exception("Error reading properties file :"+filePath, e);
		}
	}

	/**
	 * Every key must be a String. An empty key makes charAt(0) throw, and that error is wrapped
	 * with the label. For example, "?db" with ciphertext C is decrypted using "db" as the seed and
	 * stored as "db".
	 */
	public void setPasswords(Map passwords) throws Exception {
		Set<String> keys = passwords.keySet();
		for(Object labelObj : keys){
			String label = (String) labelObj;
			try{
				if(label.charAt(0) == ENCRYPTED_PROPERTY_MARKER){
					// place password in property list, strip marker char
					addPassword(label.substring(1),
							(String) passwords.get(labelObj));
				}else{
					// The value object is stored unchanged, so a non-String value later reads as
					// null through getProperty.
					put(label, passwords.get(labelObj));
				}
			}catch(Exception e){
				throw new Exception("Error decrypting label '"+ label +
						"' with ciphertext '" + passwords.get(labelObj)+
						"'", e);
			}
		}
	}

	private void addPassword(String label, String passwordCipherText)
	throws Exception{
		// The stripped label is both the key seed and the stored property name, so a value only
		// decrypts under the name it was encrypted for.
		String plainPassword = decrypt(label, passwordCipherText);
		put(label, plainPassword);
	}

	public String getProperty(String key){
		return super.getProperty(key);
	}

	/**
	 * A non-String key fails the cast with ClassCastException instead of returning null.
	 */
	public String get(Object key){
		return getProperty((String) key);
	}

	public String encrypt(String label, String plainText) throws Exception{
		setKeySeed(label);
		// getBytes uses the platform default charset, so decryption must run with the same default
		// to recover the text.
		byte[] cipherBytes = encryptBytes(plainText.getBytes());
		byte[] cipherText = Base64.encodeBase64(cipherBytes);
		return new String(cipherText);
	}

	public String decrypt(String label, String cipherText) throws Exception{
		setKeySeed(label);
		byte[] cipherBytes = Base64.decodeBase64(cipherText.getBytes());
		byte[] plaintextBytes = decryptBytes(cipherBytes);
		return new String(plaintextBytes);
	}

	/**
	 * Sets the key field read by getSecretKey. Any seed of one or more characters is accepted.
	 */
	private void setKeySeed(String seed) throws Exception{
		if(seed == null || seed.length() < 1){
			throw new Exception("key seed needs to be at least " +
					"1 characters long. Seed passed was : "+seed);
		}

		/***************************************************************************************************************
		 * Seed is truncated or padded to exactly 25 characters;
		 * the DESede key spec uses the first 24 bytes of it
		 **************************************************************************************************************/
		if(seed.length() > 25){
			// Characters beyond the 25th are dropped, so seeds that share their first 25
			// characters give the same key.
			key = seed.substring(0, 25);
		}else if(seed.length()<25){
			char[] diff = new char[25-seed.length()];
			// The fill character depends only on the seed's hashCode, so one label always gives
			// one key. For "db", 23 copies are appended. A negative hashCode gives a negative
			// remainder, which the char cast wraps to a high code point.
			Arrays.fill(diff, (char)(seed.hashCode()%255));
			key = seed+String.valueOf(diff);

		}else{/*exact length*/
			key = seed;
		}
	}


	private byte[] encryptBytes(byte[] plaintext)throws Exception{
		try{
			Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, getSecretKey());
			return cipher.doFinal(plaintext);
		}catch(InvalidKeyException ike){
			throw new Exception("Symmetric key generation error " +
						"whilst trying to encrypt",ike);
		}catch(NoSuchAlgorithmException nsae){
			throw new Exception("Symmetric algorithm not found in standard" +
						" Java SDK JCE. Algorithm was : "+ENCRYPTION_ALGORITHM,nsae);
		}catch(NoSuchPaddingException nspe){
			throw new Exception("Padding not found in standard Java SDK JCE. " +
					"Check spelling of padding section in : "+ENCRYPTION_ALGORITHM,nspe);
		}catch(GeneralSecurityException gse){
			throw new Exception("Error encrypting plaintext bytes",gse);
		}
	}

	private byte[] decryptBytes(byte[] ciphertext)throws Exception{
	try{
		Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, getSecretKey());
		return cipher.doFinal(ciphertext);
	}catch(InvalidKeyException ike){
		throw new Exception("Symmetric key generation error " +
					"whilst trying to decrypt",ike);
	}catch(NoSuchAlgorithmException nsae){
		throw new Exception("Symmetric algorithm not found in standard" +
					" Java SDK JCE. Algorithm was : "+ENCRYPTION_ALGORITHM,nsae);
	}catch(NoSuchPaddingException nspe){
		throw new Exception("Padding not found in standard Java SDK JCE. " +
				"Check spelling of padding section in : "+ENCRYPTION_ALGORITHM,nspe);
	}catch(GeneralSecurityException gse){
		throw new Exception("Error encrypting plaintext bytes",gse);
	}
}

	private SecretKey getSecretKey() throws InvalidKeyException,
		NoSuchAlgorithmException, InvalidKeySpecException{

		// DESedeKeySpec uses the first 24 bytes and throws InvalidKeyException if there are fewer.
		// Twenty-five characters always encode to at least 25 bytes.
		DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
		return keyFactory.generateSecret(spec);
	}


	//GETTERS

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

}
