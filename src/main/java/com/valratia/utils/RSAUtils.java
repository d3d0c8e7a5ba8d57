/*
 * Static RSA helpers built on the JCA classes and Apache Commons Codec Base64. They turn keys into
 * Base64 strings and back, sign and verify with SHA1withRSA, encrypt and decrypt with the
 * provider's transformation for plain "RSA", generate 2048-bit key pairs and load a private key
 * from a PKCS12 asset. Keys from getPublicKey, getPrivateKey or initKey feed the sign, verify and
 * cipher methods, and verify expects the Base64 text that sign returns. No state is kept between
 * calls.
 */
package com.valratia.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Enumeration;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

public class RSAUtils {
    public final static String TAG = "RSAUtils";
    /**
     * 加密算法RSA
     */
    public static final String KEY_ALGORITHM = "RSA";
    /**
     * 签名算法
     */
    public static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
    public static byte[] decryptBASE64(String key) throws IOException {
        // Decodes Base64 text to raw bytes; a null argument throws NullPointerException at
        // getBytes.
        return Base64.decodeBase64(key.getBytes());
    }
    public static String encryptBASE64(byte[] bytes) {
        // The single-argument encodeBase64 produces one line with no line breaks.
        return new String(Base64.encodeBase64(bytes));
    }
    public static String sign(byte[] data, Key key) throws Exception {
        // 用私钥对信息生成数字签名
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        // Passing a public key here throws ClassCastException at the cast.
        signature.initSign((PrivateKey) key);
        signature.update(data);
        return encryptBASE64(signature.sign());
    }
    /**
     * Computes the same signature as sign but returns the raw bytes, logs any failure and returns
     * null instead of throwing.
     */
    public  static byte[] signData(byte[]data,Key key){
        try{
            // 用私钥对信息生成数字签名
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign((PrivateKey) key);
            signature.update(data);
            return signature.sign();
        }catch (Exception e){
            Log.v(TAG,e.toString());
            return null;
        }

    }
    public static boolean verify(byte[] data, Key key, String sign) throws Exception {
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initVerify((PublicKey) key);
        signature.update(data);
        // The sign argument must be Base64, as produced by sign; a signature that does not match
        // returns false.
        return signature.verify(decryptBASE64(sign));
    }
    public static byte[] decryptByPrivateKey(byte[] data, Key key) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        // getAlgorithm yields "RSA", so the Cipher uses the provider's default mode and padding.
        // The four cipher methods differ only in the mode passed to init, and each runs a single
        // doFinal, so data longer than one RSA block fails.
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
    /**
     * This pairs with encryptByPrivateKey; the key's type is checked only when the cipher is
     * initialised.
     */
    public static byte[] decryptByPublicKey(byte[] data, Key key) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
    public static byte[] encryptByPublicKey(byte[] data, Key key) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
    public static byte[] encryptByPrivateKey(byte[] data, Key key) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
    public static PublicKey getPublicKey(String key) throws Exception {
        byte[] keyBytes;
        // Expects Base64 of an X.509 SubjectPublicKeyInfo encoding, which is what getKeyString
        // produces for a public key.
        keyBytes = decryptBASE64(key);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }
    public static PrivateKey getPrivateKey(String key) throws Exception {
        byte[] keyBytes;
        keyBytes = decryptBASE64(key);
        // Expects Base64 of a PKCS#8 encoding, which is what getKeyString produces for a private
        // key.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }
    public static String getKeyString(Key key) throws Exception {
        byte[] keyBytes = key.getEncoded();
        String s = new String(Base64.encodeBase64(keyBytes));
        return s;
    }
    public static KeyPair initKey() throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        keyPairGen.initialize(2048);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        return keyPair;
    }
    @SuppressWarnings("unused")
    public static void main(String[] args) throws Exception {
        KeyPair keyPair = initKey();
        System.out.println("私钥:\n" + getKeyString(keyPair.getPrivate()));
        System.out.println("公钥:\n" + getKeyString(keyPair.getPublic()));
        String sign = sign("111".getBytes(), keyPair.getPrivate());
        System.out.println("sign=" + sign);
        boolean result = verify("111".getBytes(), keyPair.getPublic(), sign);
        System.out.println("result=" + result);
    }
    public static PrivateKey getKey(Context context) throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException {
        String keyStoreType = "PKCS12";
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // The same password both opens the store and recovers the key.
        InputStream fis = context.getAssets().open("private_key.p12");
        char[] nPassword = "YOUR_KEYSTORE_PASSWORD".toCharArray();
        keyStore.load(fis, nPassword);
        fis.close();
        Enumeration enumas = keyStore.aliases();
        String keyAlias = null;
        // Only the first alias is used; an empty store leaves keyAlias null when getKey is called.
        if (enumas.hasMoreElements())
        {
            keyAlias = (String)enumas.nextElement();
        }
        return (PrivateKey) keyStore.getKey(keyAlias, nPassword);
    }
}
