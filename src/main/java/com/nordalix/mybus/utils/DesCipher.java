/*
 * Encrypts text with DES in CBC mode with PKCS5 padding and a fixed IV, producing a hex string,
 * and decrypts such strings back. The key is a static field set by the constructor, so both static
 * methods use the key from the most recent construction. If they are called before any
 * construction, key is null.
 */
package com.nordalix.mybus.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*
 * 
 * 提供DES算法的加密和解密功能
 * 
 */
public class DesCipher {
	/**
	 * Only the first 8 bytes of the key are used; with fewer than 8 bytes, building the key spec
	 * fails.
	 */
	private static String key;
    // CBC模式使用的固定初始向量
    private static byte[] iv = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 };
 
    public DesCipher(String pkey){
        key = pkey;
    }
    
    public static  String encrypt(String plainText) {
    	// Any failure, including a null or short key, is caught and leaves this empty string as
    	// the result.
    	String cipherText2 = "";
    	try {
    		IvParameterSpec zeroIv = new IvParameterSpec(iv);
    		SecretKeySpec key2 = new SecretKeySpec(key.getBytes(), 0, 8, "DES"); // DES takes the first 8 bytes of the key
    		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
    		cipher.init(Cipher.ENCRYPT_MODE, key2, zeroIv);
    		// The plain text is taken as UTF-8 before encryption, and the cipher bytes are
    		// hex-encoded with HexCodec.
    		byte[] encryptedData = cipher.doFinal(plainText.getBytes("utf-8"));
    		cipherText2 = HexCodec.toHex(encryptedData);
    	}
        catch (Exception e) {

        }

        return cipherText2;
    }
    
    /**
     * Each crypto failure prints a message and returns the fixed error string instead of throwing.
     * A null key, or a short key at the key spec, is not caught and reaches the caller.
     */
    public static String decrypt(String secretText) throws UnsupportedEncodingException {
            // 16进制字符串转为字节数组
        HexCodec codec=new HexCodec();
         byte[] cipherText = codec.fromHex(secretText);
        
            IvParameterSpec zeroIv = new IvParameterSpec(iv);
            SecretKeySpec key2 = new SecretKeySpec(key.getBytes("utf8"), 0, 8, "DES");
            Cipher cipher;
			try {
				cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			} catch (NoSuchAlgorithmException e2) {
				System.out.println("cipher获取失败NoSuchAlgorithmException");
				e2.printStackTrace();
				return  "出错";
			} catch (NoSuchPaddingException e2) {
				System.out.println("cipher获取失败NoSuchPaddingException");
				e2.printStackTrace();
				return  "出错";
			}
            try {
				cipher.init(Cipher.DECRYPT_MODE, key2, zeroIv);
			} catch (InvalidKeyException e1) {
				System.out.println("cipher初始化失败InvalidKeyException");
				e1.printStackTrace();
				return  "出错";
			} catch (InvalidAlgorithmParameterException e1) {
				System.out.println("cipher初始化失败InvalidAlgorithmParameterException");
				e1.printStackTrace();
				return  "出错";
			}
            byte[] cipherData = null;
            try {
				 cipherData = cipher.doFinal(cipherText);
			} catch (IllegalBlockSizeException e) {
				System.out.println("cipher.doFinal异常IllegalBlockSizeException");
				e.printStackTrace();
				return  "出错";
			} catch (BadPaddingException e) {
				System.out.println("cipher.doFinal异常BadPaddingException");
				e.printStackTrace();
				return  "出错";
			}
            String cipherText2 = new String(cipherData,"utf-8");

        return cipherText2;
    }
}
