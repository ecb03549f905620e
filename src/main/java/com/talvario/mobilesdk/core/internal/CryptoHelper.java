/*
 * Declares one String-to-String decryption. The throws clause lists IO, key store, key recovery,
 * certificate, cipher setup and padding failures, so a Java caller must catch or rethrow each of
 * these checked exceptions.
 */
package com.talvario.mobilesdk.core.internal;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface CryptoHelper {
    String decrypt(String encrypted) throws IOException, InvalidAlgorithmParameterException, 
        InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, 
        UnrecoverableKeyException, CertificateException, BadPaddingException, 
        IllegalBlockSizeException, NoSuchPaddingException;
}
