/*
 * Collects stateless string helpers: full-width to half-width conversion, trimming that also
 * strips the ideographic space, blank and digit checks, truncation with an ellipsis, and DES
 * encryption. It also converts Chinese characters to pinyin through PinyinHelper and rewrites
 * temperature text in semicolon-separated weather forecasts.
 */
package com.bramedor.yy.util;

import com.bramedor.yy.util.pinyin.PinyinHelper;
import com.bramedor.yy.util.pinyin.format.CaseType;
import com.bramedor.yy.util.pinyin.format.PinyinFormat;
import com.bramedor.yy.util.pinyin.format.ToneType;
import com.bramedor.yy.util.pinyin.format.VowelMode;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StringUtils {
    /** 将有可能是全角的字符转成半角 */
    public static String toHalfWidthLowerCase(String from) {
        char c[] = from.toCharArray();

        for (int i = 0; i < c.length; i++) {
            // 12288 is U+3000, the ideographic space, and maps to an ASCII space. 65281 to 65374
            // are the full-width forms of ASCII 33 to 126, so subtracting 65248 gives the ASCII
            // character. Example: full-width 'Ａ' (65313) becomes 'A' (65).
            if (c[i] == 12288) {

                c[i] = (char) 32;

            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        // Lower-casing runs after conversion, so full-width letters also end up lower case;
        // toLowerCase uses the default locale.
        return new String(c).toLowerCase();
    }

    /**
     * Elipsizes a string if it is too long. Will return null if str is null.
     * Maxlen should be > 3.
     */
    public static String ellipsize(String s, int maxLen) {
        String ret = null;
        if (s != null) {
            if (s.length() > maxLen) {
                // Example: "abcdefgh" with maxLen 6 gives "abc...", whose length equals maxLen.
                ret = s.substring(0, maxLen - 3) + "...";
            } else {
                ret = s;
            }
        }
        return ret;
    }

    /**
     * Checks for null or empty
     */
    public static boolean isEmpty(CharSequence str) {
        return (str == null || str.length() == 0);
    }

    /** 加密 */
    public static byte[] encryptDes(byte[] key, String data)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom sr = new SecureRandom();
        // DESKeySpec reads the first 8 bytes of key and throws InvalidKeyException if fewer are
        // given.
        DESKeySpec dks = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        // "DES" alone leaves mode and padding to the provider default, and data.getBytes() uses
        // the platform charset, so the ciphertext depends on both.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
        return cipher.doFinal(data.getBytes());
    }

    public static String toHalfWidth(String from) {
        char c[] = from.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
    //去除开头空格 和 全角状态下空格
    public static String trimStart(String src) {
        // Only ASCII spaces and the ideographic space are stripped; tabs and newlines stay. Null
        // and empty input are returned unchanged.
        return ((null == src) || src.equals("")) ?
                src : src.replaceAll("^[　 ]+", "");//正则表达式，去除以空格开头的

    }
    //去除末尾空格
    public static String trimEnd(String src) {
        return ((null == src) || src.equals("")) ?
                src : src.replaceAll("[　 ]+$", "");
    }
    public static boolean isBlank(String str) {
        return str == null || "".equals(str) || str.length() == 0 || str.matches("\\s+");
    }


    public static boolean isNumeric(String str) {
        int len = str.length();
        // Scans from the end. An empty string returns true, and Character.isDigit also accepts
        // non-ASCII digits such as full-width ones.
        while (--len >= 0) {
            if (!Character.isDigit(str.charAt(len)))
                return false;
        }
        return true;
    }


    public static String toPinyin (String str){
        try {
            String strPinyin = "";
            char[] arrayStr = str.toCharArray();
            PinyinFormat pinyinFormat = new PinyinFormat();
            pinyinFormat.setCaseType(CaseType.LOWERCASE);
            pinyinFormat.setToneType(ToneType.WITHOUT_TONE);
            pinyinFormat.setVowelMode(VowelMode.WITH_V);
            for (int i = 0; i < arrayStr.length; i++) {
                // Only characters from U+4E00 to U+9FA5 are converted, using the first reading
                // PinyinHelper returns. Everything else, including punctuation and Latin letters,
                // is copied as is.
                if (Character.toString(arrayStr[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    strPinyin += PinyinHelper.getPinyin(arrayStr[i], pinyinFormat)[0];
                } else
                {
                    strPinyin += arrayStr[i];
                }
            }
            return strPinyin;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when conversion throws, so a partial result is never returned.
        return null;
    }

    public static String formatWeatherForecast(String ForecastStr) {
        String[] weaList = ForecastStr.split(";");
        StringBuilder resultStrB = new StringBuilder();
        for (int i = 0; i < weaList.length; i++) {
            String weaStr = weaList[i];
            // Segments lacking either the "气温：" marker or the "℃" sign are left out of the result
            // entirely.
            int temIndex1 = weaStr.indexOf("气温：");
            int temIndex2 = weaStr.indexOf("℃");
            if (temIndex1 == -1 || temIndex2 == -1) {
                continue;
            }
            StringBuilder resultInfoB = new StringBuilder();
            resultInfoB.append(weaStr.substring(0, temIndex1));
            // Only the text from the marker up to the degree sign is rewritten. Example:
            // "晴气温：-5~3℃" becomes "晴气温：零下5至3℃".
            String temperatureStr = weaStr.substring(temIndex1, temIndex2);
            temperatureStr = temperatureStr.replace("-","零下");
            temperatureStr = temperatureStr.replace("~","至");
            resultInfoB.append(temperatureStr);
            resultInfoB.append(weaStr.substring(temIndex2));
            if (i < weaList.length-1) {
                resultStrB.append(resultInfoB.toString()).append(";");
            } else {
                resultStrB.append(resultInfoB.toString());
            }
        }
        return resultStrB.toString();
    }
}
