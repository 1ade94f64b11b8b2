package com.salesforce.marketingcloud.core.storage;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import com.salesforce.marketingcloud.MarketingCloudApplication;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

/**
 * Two layers: an RSA key pair held in the Android keystore protects the AES key and IV stored on
 * disk, and AES/CBC encrypts the object data.
 */
public class Encryption {


    public static final String KEY_STORE_NAME =  "AndroidKeyStore";
    public static final String KEY_NAME       =  "MarketingCloud_EncryptionKey";
    public static final String RSA_CRYPTO    =  "RSA/ECB/PKCS1Padding";
    public static final String RSA = "RSA";

    public static final String AES_CRYPTO    = "AES/CBC/PKCS5Padding";
    public static final String AES           = "AES";



    //region AES Encryption

    public static byte[] AESEncrypt(byte[] dataBytes) throws Exception{

        // AESDecrypt only recovers data when it loads the same key and IV that AESEncrypt used. If
        // either had to be regenerated in between, decryption fails.
        SecretKey secretKey = getAESSecretKey();
        IvParameterSpec iv = getCBCIV();

        Cipher        crypt   = Cipher.getInstance(AES_CRYPTO);
        crypt.init(Cipher.ENCRYPT_MODE, secretKey, iv);

        return  crypt.doFinal(dataBytes);

    }

    public static byte[] AESDecrypt(byte[] encryptedDataBytes) throws Exception{

        SecretKey secretKey = getAESSecretKey();
        IvParameterSpec iv = getCBCIV();

        Cipher        crypt   = Cipher.getInstance(AES_CRYPTO);
        crypt.init(Cipher.DECRYPT_MODE, secretKey, iv);

        return  crypt.doFinal(encryptedDataBytes);

    }



    /**
     * Private method to encapsulate the logic of getting a stored key, or generating a new one
     * @return
     * @throws Exception
     */
    private static SecretKey getAESSecretKey() throws Exception{

        SecretKey secretKey = EncryptedStorage.loadAESKey();
        if (secretKey == null)
            secretKey = Encryption.generateAESKey();

        return secretKey;

    }


    private static IvParameterSpec getCBCIV() throws Exception
    {
        IvParameterSpec iv = EncryptedStorage.loadIV();
        if (iv == null)
            iv = Encryption.generateIV();

        return iv;

    }

    //endregion


    //region RSA Encryption

    public static byte[] RSAEncrypt(String sourceData) throws Exception{

        // The string is encoded as UTF-8 before encryption.
        return RSAEncrypt(sourceData.getBytes(Charset.forName("UTF-8")));

    }

    public static byte[] RSAEncrypt(byte[] dataBytes) throws Exception{

        // Generates the keystore key pair if it is missing. An exception here means no pair could
        // be found or created.
        if (!createNewKeyStoreIfMissing())
            throw new Exception("Social Studio KeyStore is not available. Encryption/Decryption disabled");

        KeyStore keyStore = KeyStore.getInstance(KEY_STORE_NAME);
        // AndroidKeyStore is loaded with null because it takes no input stream or password.
        keyStore.load(null);
        Certificate certificate = keyStore.getCertificate(KEY_NAME);

        Cipher        crypt   = Cipher.getInstance(RSA_CRYPTO);
        crypt.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());

        // PKCS#1 padding limits the input to the RSA modulus size minus 11 bytes, so this suits
        // small values such as the serialized AES key and IV.
        return  crypt.doFinal(dataBytes);

    }

    public static byte[] RSADecrypt(byte[] encryptedDataBytes) throws Exception{

        if (!createNewKeyStoreIfMissing())
            throw new Exception("Social Studio KeyStore is not available. Encryption/Decryption disabled");

        KeyStore keyStore = KeyStore.getInstance(KEY_STORE_NAME);
        keyStore.load(null);
        // The private key never leaves the keystore. AndroidKeyStore entries take a null password.
        PrivateKey  privateKey = (PrivateKey)keyStore.getKey(KEY_NAME, null);

        Cipher        crypt   = Cipher.getInstance(RSA_CRYPTO);
        crypt.init(Cipher.DECRYPT_MODE, privateKey);

        return  crypt.doFinal(encryptedDataBytes);

    }

    /**
     * A common encryption package method that makes sure that a keystore exists. First it checks
     * by attempting to fetch an existing key. If this is unsuccessful, it attempts to regenerate. If it
     * still fails, it will return false, Encryption Disabled.
     *
     * @return Success or Failure on whether or not the keystore exists and encryption is available
     */
    private static boolean createNewKeyStoreIfMissing() {

        // Any failure, including one while loading the keystore, leads to an attempt to generate
        // the pair.
        boolean exists = false;

        try {
            KeyStore ks = KeyStore.getInstance(Encryption.KEY_STORE_NAME);
            ks.load(null);
            exists = ks != null && ks.containsAlias(Encryption.KEY_NAME);
            if (!exists) {
                exists = generateMissingKeyStore(MarketingCloudApplication.getContext());
            }

        } catch (Exception e) {
            exists = generateMissingKeyStore(MarketingCloudApplication.getContext());
        }

        return exists;
    }

    /**
     * A method with a common set of security encryption properties that generates a KeyStore
     *
     * @param context To allow for building of the Key Pair Generator Specification
     * @return Success or Failure on whether or not the keystore exists and encryption is available
     */
    private static boolean generateMissingKeyStore(Context context) {

        boolean generationSuccessful = true;

        try {
            // Generate KeyPair
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // The self-signed certificate is valid for one year from the moment of generation.
            end.add(Calendar.YEAR, 1);

            // The alias must equal KEY_NAME, because encrypt and decrypt look the pair up by that
            // alias.
            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(Encryption.KEY_NAME)
                    .setSubject(new X500Principal("CN=Key Holder, O=Example Org"))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();

            KeyPairGenerator generator = KeyPairGenerator
                    .getInstance(Encryption.RSA, Encryption.KEY_STORE_NAME);
            generator.initialize(spec);

            // The pair is stored in the keystore as a side effect, so the returned value is not
            // kept.
            generator.generateKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
            generationSuccessful = false;
        }

        return generationSuccessful;
    }

    //endregion

    public static SecretKey generateAESKey() throws Exception{

        SecureRandom random     = new SecureRandom();
        KeyGenerator keyGen     = KeyGenerator.getInstance(AES);
        // A 256-bit key is saved immediately, so later calls load it instead of generating
        // another.
        keyGen.init(256, random);
        SecretKey secretKey     = keyGen.generateKey();

        // Store the AES Key
        EncryptedStorage.saveAESKey(secretKey);

        return secretKey;
    }

    public static IvParameterSpec generateIV() throws Exception{

        SecureRandom random     = new SecureRandom();
        KeyGenerator keyGen     = KeyGenerator.getInstance(AES);
        // 16 * 8 = 128 bits = 16 bytes, the AES block size that CBC requires for an IV. The key
        // generator serves only as a source of 16 random bytes.
        keyGen.init((16 * 8), random);
        SecretKey secretKey     = keyGen.generateKey();

        // Store the IV Key
        EncryptedStorage.saveIV(secretKey.getEncoded());

        return new IvParameterSpec(secretKey.getEncoded());
    }

}
