package ir.jallabex.stock.util;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {

    public static String decrypt(String string) {
        String result;
        try {
            AesCipher aesCipher = new AesCipher("YOUR_32_CHARACTER_AES_SECRET_KEY");
            result = new String(Base64.decode(aesCipher.decrypt(string), Base64.NO_WRAP));
        } catch (Throwable throwable) {
            result = null;
        }
        return result;
    }

    public static String encrypt(String string) {
        try {
            AesCipher aesCipher = new AesCipher("YOUR_32_CHARACTER_AES_SECRET_KEY");
            return AesCipher.toHex(aesCipher.encrypt(Base64.encodeToString(string.getBytes("UTF-8"), Base64.NO_WRAP)));
        } catch (Throwable throwable) {
            return string;
        }
    }

    private static class AesCipher {
        private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        private final String key;
        private Cipher cipher;
        private IvParameterSpec iv;
        private SecretKeySpec keySpec;

        public AesCipher(String key) {
            this.key = key;
            this.iv = new IvParameterSpec("fedcba9876543210".getBytes());
            this.keySpec = new SecretKeySpec(key.getBytes(), "AES");

            try {
                this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
            } catch (NoSuchAlgorithmException | NoSuchPaddingException ignored) {
            }
        }

        public static String toHex(byte[] buf) {
            char[] result = new char[buf.length * 2];
            int cursor = 0;

            for (int i = 0; i < buf.length; ++i) {
                result[cursor++] = HEX_DIGITS[(buf[i] & 240) >>> 4];
                result[cursor++] = HEX_DIGITS[buf[i] & 15];
            }

            return new String(result);
        }

        public static byte[] fromHex(String hexString) {
            if (hexString == null) {
                return null;
            } else if (hexString.length() < 2) {
                return null;
            } else {
                int nData = hexString.length() / 2;

                byte[] result = new byte[nData];

                for (int i = 0; i < nData; ++i) {
                    String byteValueToParse = hexString.substring(i * 2, i * 2 + 2);
                    result[i] = (byte) Integer.parseInt(byteValueToParse, 16);
                }

                return result;
            }
        }

        private static String padToBlock(String value) {
            int n = 16 - value.length() % 16;
            String result = value;

            for (int i = 0; i < n; ++i) {
                result = result + '\u0000';
            }

            return result;
        }

        public byte[] decrypt(String src) throws Exception {
            if (src == null || src.length() == 0) {
                throw new Exception("Empty string");
            }
            try {
                this.cipher.init(Cipher.DECRYPT_MODE, this.keySpec, this.iv);
                byte[] decrypted = this.cipher.doFinal(fromHex(src));
                if (decrypted.length > 0) {
                    int index = decrypted.length - 1;
                    int count;
                    for (count = 0; index >= 0; --index) {
                        if (decrypted[index] == 0) {
                            ++count;
                        }
                    }

                    if (count > 0) {
                        byte[] trimmed = new byte[decrypted.length - count];
                        System.arraycopy(decrypted, 0, trimmed, 0, decrypted.length - count);
                        return trimmed;
                    }
                }

                return decrypted;
            } catch (Exception e) {
                throw new Exception("[decrypt] " + e.getMessage());
            }
        }

        public byte[] encrypt(String src) throws Exception {
            if (src == null || src.length() == 0) {
                throw new Exception("Empty string");
            }

            try {
                this.cipher.init(Cipher.ENCRYPT_MODE, this.keySpec, this.iv);
                return this.cipher.doFinal(padToBlock(src).getBytes("UTF-8"));
            } catch (Exception ex) {
                throw new Exception("[encrypt] " + ex.getMessage());
            }
        }
    }
}
