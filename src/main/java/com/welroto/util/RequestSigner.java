/*
 * Produces a Base64 RSA-SHA256 signature of a URL string from a PEM-style PKCS#8 private key;
 * NavigatorLauncher uses it to sign the Yandex route URI.
 */
package com.welroto.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RequestSigner {
    public static String signRequest(String privateKey, String url) {
        // Strips the BEGIN/END PRIVATE KEY header lines and all whitespace so that only the Base64
        // body remains to decode.
        String formattedPrivateKey = privateKey
                .replaceAll("-----\\w+ PRIVATE KEY-----", "")
                .replaceAll("\\s", "");

        try {
            byte[] decodedKey = Base64.decode(formattedPrivateKey, Base64.DEFAULT);

            final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            final PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(decodedKey);

            final Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(keyFactory.generatePrivate(pkcs8EncodedKeySpec));
            // The URL is encoded with the platform default charset, which is UTF-8 on Android.
            signature.update(url.getBytes());

            final byte[] signatureBytes = signature.sign();
            return Base64.encodeToString(signatureBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
}
