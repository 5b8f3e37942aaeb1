package valriro.interchange.helper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.iharder.Base64;

public class Java_AES_Cipher {
   private static String CIPHER_NAME = "AES/CBC/PKCS5PADDING";
  private static int CIPHER_KEY_LEN = 16; //128 bits

    /**
     * Encode bytes into hex characters.
     *
     * @param raw raw bytes
     * @return hex string
     */
    public static String byteArrayToHexString(byte[] raw) {
        int length = raw.length;
        char[] hexChars = new char[length * 2];
        for (int i = 0; i < length; i++) {
            int value = raw[i] & 0xFF;
            hexChars[i * 2] = HEX_DIGITS[value >>> 4];
            hexChars[i * 2 + 1] = HEX_DIGITS[value & 0x0F];
        }
        return new String(hexChars);
    }


    /** Hex character table. */
    protected static final char[] HEX_DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
        'C', 'D', 'E', 'F'};

  /**
   * Decrypt data using AES Cipher (CBC) with 128 bit key.
   *
   * @param passphrase - key, padded with "0" or cut to 16 characters
   * @param encryptedData - Base64 encrypted data; only the part before the first ':' is used
   * @return decrypted data, or null on failure
   */
public static String decrypt(String passphrase,String encryptedData)
  {
    String decryptedData = null;
    try 
    {
      while (passphrase.length() < CIPHER_KEY_LEN)
      {
        passphrase += "0";
      }
      if(passphrase.length() > CIPHER_KEY_LEN)
      {
        passphrase = passphrase.substring(0,CIPHER_KEY_LEN);
      }
      String [] parts = encryptedData.split(":");
      
      IvParameterSpec ivSpec = new IvParameterSpec("MaNApHsPe6410V1S".getBytes());
      // Generate the secret key specs.
      SecretKeySpec skeySpec = new SecretKeySpec(passphrase.getBytes("ISO-8859-1"), "AES");
      
      Cipher cipher = Cipher.getInstance(CIPHER_NAME);
      cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
      
      byte[] resultBytes = cipher.doFinal(Base64.decode(parts[0]));
      decryptedData = new String(resultBytes);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      decryptedData = null;
    } 
    return decryptedData;

  } // end method

  /**
   *Encrypt data using AES Cipher (CBC) with 128 bit key
   *
   * @param key  - key to use should be 16 bytes long (128 bits)
   * @param iv - initialization vector
   * @param data - data to encrypt
   * @return true only when the encrypted data was written to the file
   */
  public static boolean encrypt(String key, String iv, String data,Context con) {
    try {

      while (key.length() < CIPHER_KEY_LEN)
      {
        key += "0";
      }
      if(key.length() > CIPHER_KEY_LEN)
      {
        key = key.substring(0,CIPHER_KEY_LEN);
      }

      IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes("UTF-8"));

      SecretKeySpec keyspec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

      // Actual encryption and Base64 encode.
      Cipher cipher = Cipher.getInstance(CIPHER_NAME);
      cipher.init( Cipher.ENCRYPT_MODE,keyspec,ivspec);
      String encrypted = android.util.Base64.encodeToString(cipher.doFinal(data.getBytes()),android.util.Base64.DEFAULT);



      return writeToFile(encrypted,con);

    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }



    /**
     * Decode hex string.
     *
     * @param hexString hex string
     * @return decoded bytes
     */
    public static byte[] hexStringToByteArray(final String hexString) {
        int length = hexString.length();
        byte[] raw = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            raw[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                             + Character.digit(hexString.charAt(i + 1), 16));
        }
        return raw;
    }




 private  static boolean writeToFile(String data,Context con) {
        try {
            Log.d("writeing"," files");
            File root = new File(Environment.getExternalStorageDirectory().toString()+"/interchange/");

            File file = new File(root,"farsi3.txt");
            FileOutputStream fs = new FileOutputStream(file);
            try{
                fs.write(data.getBytes());
            }
            finally{
                fs.close();
            }
            return true;
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
            return false;
        }

}
}
