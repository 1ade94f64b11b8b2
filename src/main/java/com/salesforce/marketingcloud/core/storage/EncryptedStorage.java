package com.salesforce.marketingcloud.core.storage;

import androidx.annotation.VisibleForTesting;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.utilities.PrettyToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import static android.content.Context.MODE_PRIVATE;

/**
 * Objects are stored AES-encrypted in a per-area subfolder of the app files directory. The AES key
 * and IV are stored RSA-encrypted as private files in the files directory itself.
 */
public class EncryptedStorage {


    private static final String IV_KEY_NAME = "IV_Key";
    private static final String AES_KEY_NAME = "AES_Key";

    private static final String NO_DIR_EXCEPTION_MESSAGE = "Could not create a directory for Encrypted Storage File";

    private static final String SESSION = "session";
    private static final String PERMANENT = "permanent";

    /**
     * Each area maps to a subfolder of the files directory. The delete helpers below only ever
     * touch Session; clearEncryptedStorage empties both areas.
     */
    public enum StorageArea {

        Session(SESSION),
        Permanent(PERMANENT);

        private final String mStorageFolderName;

        StorageArea(String folderName) {
            mStorageFolderName = folderName;
        }

        public String folderName() {
            return mStorageFolderName;
        }
    }

    /**
     * Public static helper to allow for saving of objects within this class
     * @param filename The name of the object file
     * @param serializable The Serializable object to encrypt and save
     * @param storageArea The StorageArea enum to denote the storage area of the object
     * @throws Exception
     */
    public static void saveObject(String filename, Serializable serializable, StorageArea storageArea) throws Exception{

        // Serialize first, then encrypt; loadObject undoes these steps in reverse order. The first
        // encryption may generate the AES key and IV and save them to disk.
        byte[] serializedObject = Serializer.serialize(serializable);

        byte[] encryptedObject = Encryption.AESEncrypt(serializedObject);

        File dirSession = new File(MarketingCloudApplication.getContext().getFilesDir(), storageArea.folderName());

        // Creates the area folder on first use and does nothing if it already exists.
        dirSession.mkdirs();


        // A file already stored under this name in the same area is overwritten.
        FileOutputStream fileOutputStream = new FileOutputStream(new File(dirSession, filename));

        try {
            fileOutputStream.write(encryptedObject);
        } finally {
            fileOutputStream.close();
        }

    }

    /**
     * Loads an object from the encrypted folder.
     * @param fileName The name of the file to attempt to read out of encrypted storage
     * @return The decrypted Serializable object, or null if the file doesn't exist
     * @throws Exception When we can't decrypt the object. Encrypted storage is cleared in that case.
     */
    public static Serializable loadObject(String fileName, StorageArea storageArea) throws Exception{

        try {
            File dirSession = new File(MarketingCloudApplication.getContext().getFilesDir(), storageArea.folderName());

            // Because the folder is created before the existence check, loading from an area never
            // saved to still creates its folder and then returns null.
            dirSession.mkdirs();

            File savedFile = new File(dirSession, fileName);

            if (!savedFile.exists()) {
                return null;
            }

            FileInputStream encryptedStream = new FileInputStream(savedFile);

            byte[] encryptedBytes = toByteArray(encryptedStream);

            byte[] decryptedBytes = Encryption.AESDecrypt(encryptedBytes);

            return (Serializable)Serializer.deserialize(decryptedBytes);

        } catch (BadPaddingException | IllegalBlockSizeException exception) {
            clearEncryptedStorage();

            throw exception;
        }
    }

    /**
     * Clears each file stored by encrypted storage
     */
    @VisibleForTesting
    public static void clearEncryptedStorage(){

        // Both areas are emptied here, so no object stays on disk after its keys are deleted.
        deleteObjectsInSessionArea();
        File[] permanentFiles = new File(MarketingCloudApplication.getContext().getFilesDir(), StorageArea.Permanent.folderName()).listFiles();
        if (permanentFiles != null) {
            for (File file : permanentFiles) {
                file.delete();
            }
        }

        // Delete the Encryption keys
        MarketingCloudApplication.getContext().getFileStreamPath(AES_KEY_NAME).delete();
        MarketingCloudApplication.getContext().getFileStreamPath(IV_KEY_NAME).delete();
    }

    /**
     * Deletes all objects in the session area, but leaves keys intact.
     */
    public static void deleteObjectsInSessionArea() {
        File dir = new File(MarketingCloudApplication.getContext().getFilesDir(), StorageArea.Session.folderName());

        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                file.delete();
            } catch (Exception e) {
                PrettyToast.show(R.string.home_favorite_delete_error);
            }
        }
    }

    /**
     * Deletes all objects in the session area with exceptions, but leaves keys intact.
     */
    public static void deleteObjectsInSessionAreaWithExceptions(List<String> favoriteIdList){
        // Keeps every file whose name contains one of the IDs. A null or empty list deletes every
        // session file.
        File dir = new File(MarketingCloudApplication.getContext().getFilesDir(), StorageArea.Session.folderName());
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for(File file: files){
            if (!isException(favoriteIdList, file)){
                file.delete();
            }
        }
    }

    /**
     * Deletes only the listed objects in the session area, but leaves keys intact.
     */

    public static void deleteSelectedObjectsInSession(List<String> favoriteIdList){
        // The inverse of the method above: deletes only files whose name contains one of the IDs.
        // A null or empty list deletes nothing.
        File dir = new File(MarketingCloudApplication.getContext().getFilesDir(), StorageArea.Session.folderName());
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (isException(favoriteIdList, file)) {
                file.delete();
            }
        }
    }

    /**
     * Compares list of file names against given file to see if file exists within list
     *
     * @param favoriteIDList    list of String
     * @param file              file to search for
     * @return                  boolean
     */
    private static boolean isException(List<String> favoriteIDList, File file) {
        if (favoriteIDList != null) {
            for (String s : favoriteIDList) {
                // This is a substring match, not equality: the ID "12" also matches a file named
                // "123".
                if (file.getName().contains(s)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Encrypt and Store the IV Key in Encrypted Storage
     * @param iv
     * @throws Exception
     */
    public static void saveIV(byte[] iv) throws Exception {
        // The IV bytes are serialized and then RSA-encrypted with the keystore public key. Writing
        // with MODE_PRIVATE replaces any earlier IV file.
        byte[]                      encryptedIv = null;
        FileOutputStream            fileOutput  = null;

        // Save IV key
        // Encrypt the IV Bytes before storing it on disk.
        encryptedIv = Encryption.RSAEncrypt(Serializer.serialize(iv));

        // Write the encrypted IV to file
        fileOutput = MarketingCloudApplication.getContext().openFileOutput(IV_KEY_NAME, MODE_PRIVATE);
        try {
            fileOutput.write(encryptedIv);
        } finally {
            fileOutput.close();
        }
    }

    /**
     * Load and Decrypt the IV Key in Encrypted Storage
     */
    public static IvParameterSpec loadIV(){

        IvParameterSpec         iv = null;

        try {
            // A missing file returns null so the caller generates a new IV. Any read or decrypt
            // failure is caught below and also yields null.
            if (!MarketingCloudApplication.getContext().getFileStreamPath(IV_KEY_NAME).exists())
                return null;

            // Load IV key
            FileInputStream fIn = MarketingCloudApplication.getContext().openFileInput(IV_KEY_NAME);
            byte[] encryptedIvBytes = toByteArray(fIn);

            // Decrypt the IV Bytes read from disk.
            byte[] ivBytes = (byte[]) Serializer.deserialize(Encryption.RSADecrypt(encryptedIvBytes));

            iv = new IvParameterSpec(ivBytes);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return iv;
    }

    /**
     * Encrypt and Store the AES Key in Encrypted Storage
     * @param secretKey
     * @throws Exception
     */
    public static void saveAESKey(SecretKey secretKey) throws Exception {
        // Same scheme as saveIV: serialize, RSA-encrypt, then overwrite the private AES key file.
        byte[]                      encryptedKey = null;
        FileOutputStream            fileOutput  = null;

        // Encrypt the Secret Key before storing it on disk.
        encryptedKey = Encryption.RSAEncrypt(Serializer.serialize(secretKey));

        // Write the encrypted AES Key to file
        fileOutput = MarketingCloudApplication.getContext().openFileOutput(AES_KEY_NAME, MODE_PRIVATE);
        try {
            fileOutput.write(encryptedKey);
        } finally {
            fileOutput.close();
        }
    }

    /**
     * Load and Decrypt the AES Key in Encrypted Storage
     */
    public static SecretKey loadAESKey(){

        SecretKey               secretKey = null;

        // Every failure ends in null. Encryption then generates a new key and saves it over the
        // stored one.
        try {
            // Check for existence of AES Key file
            if (!MarketingCloudApplication.getContext().getFileStreamPath(AES_KEY_NAME).exists())
                return null;

            // Load the AES Key
            FileInputStream fIn = MarketingCloudApplication.getContext().openFileInput(AES_KEY_NAME);
            byte[] encryptedKeyBytes = toByteArray(fIn);

            // Decrypt the Secret Key
            secretKey = (SecretKey) Serializer.deserialize(Encryption.RSADecrypt(encryptedKeyBytes));
        }
        catch (Exception exception){
            exception.printStackTrace();
        }

        return secretKey;
    }

    /**
     * Sizes the buffer from available(), which is taken as the file's length, and closes the
     * stream before returning.
     */
    private static byte[] toByteArray(FileInputStream input) throws IOException {
        try {
            long length = input.available();
            byte[] buffer = new byte[(int) length];
            for (long len = 0; len < length; len += length) {
                input.read(buffer, (int) len, (int) (length - len));
            }
            return buffer;
        } finally {
            input.close();
        }
    }

}
