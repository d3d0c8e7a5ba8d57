/*
 * Encrypts strings with an RSA public key and decrypts them with a private key, both given as
 * Base64, using RSA/ECB/PKCS1Padding and Android's Base64. encryptByPublic rebuilds the key
 * through getPublicKeyFromX509, encrypts the UTF-8 bytes and returns Base64 text. decryptByPrivate
 * reverses this through getPrivateKey. Both return null on any exception.
 */
package com.valratia.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {


    /**
     * 重新生成公钥
     * @param algorithm  RSA算法
     * @param bysKey 公钥字符串
     * @return 返回的公钥
     * @throws NoSuchAlgorithmException
     * @throws Exception
     */
    private static PublicKey getPublicKeyFromX509(String algorithm, String
            bysKey) throws NoSuchAlgorithmException, Exception {
        byte[] decodedKey = Base64.decode(bysKey, Base64.DEFAULT);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);

        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);

        return keyFactory.generatePublic(x509);
    }


    /**
     * 获得私钥
     *
     * @param privateKey 密钥字符串（经过base64编码）
     */
    public static PrivateKey getPrivateKey(String privateKey) throws Exception {

        //通过PKCS#8编码的Key指令获得私钥对象
        byte[] bytes = Base64.decode(privateKey, Base64.DEFAULT);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(bytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey key = keyFactory.generatePrivate(pkcs8KeySpec);
        return key;
    }

    /**
     * 公钥加密
     *
     * @param str       需要加密的字符串
     * @param publicKey 公钥
     * @return 密文
     */
    public static String encryptByPublic(String str, String publicKey) {

        try {
            PublicKey pubKey = getPublicKeyFromX509("RSA", publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // A single doFinal with PKCS#1 padding accepts at most the key size in bytes minus 11,
            // so a 2048-bit key takes up to 245 bytes of UTF-8 input.
            byte[] b1 = cipher.doFinal(str.getBytes("UTF-8"));
            // Base64.DEFAULT output wraps at 76 characters and ends with a newline.
            return new String(Base64.encode(b1, Base64.DEFAULT));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 私钥解密
     *
     * @param str        经过base64编码的密文
     * @param privateKey 私钥(经过base64编码)
     * @return 解密后的字符串
     */
    public static String decryptByPrivate(String str, String privateKey) {

        try {
            PrivateKey prikey = getPrivateKey(privateKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, prikey);
            byte[] dp = cipher.doFinal(Base64.decode(str, Base64.DEFAULT));
            // new String uses the platform default charset, which is UTF-8 on Android and matches
            // the encoding used in encryptByPublic.
            return new String(dp);
        } catch (Exception e) {
        }
        return null;
    }

}
