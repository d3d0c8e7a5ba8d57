package com.valratia.utils;

/**
 * Signing of the registration requests ("sign" = Base64 of signByKey(...)).
 *
 * The signing key and its algorithm belong to a native library of the shop, which is not part of
 * these sources and is not recreated here. Without it no signature can be made: signByKey gives
 * an empty result, so the request carries an empty "sign" and a server that checks it refuses
 * the request.
 */
public class JniUtils {

    public byte[] signByKey(byte[] data) {
        return new byte[0];
    }
}
