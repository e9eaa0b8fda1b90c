/*
 * Wraps a native passcrypto library that encrypts and decrypts password text, through one shared
 * instance created on first use. The first getInstance call builds the table that maps codes to
 * messages and loads the library from the working directory; later calls return the same object.
 * The encrypt and decrypt methods turn strings into bytes and call the native routine. A null
 * result becomes an Exception whose text comes from the shared errcode. In Java, errcode is static
 * and is set only for empty input; its starting value maps to the unknown-error message.
 */
package com.fenvevo.configwizzard;

import com.fenvevo.anywhere.UniverLanguage;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/**
 * <p>Title:PassCrypto </p>
 * <p>Description:通过本地passcrypto动态库对密码进行加密和解密</p>
 */

public class PassCrypto {
    /**
     * Result codes; each one keys a localized message in errTable.
     */
    public final static int SUCCESSFUL = 0;               //操作成功
    public final static int UNKNOW_ERR = -1;              //未知错误（有可能是没有用load加载动态链接库）
    public final static int ENCRYPTO_ERR = 1;             //加密过程错误
    public final static int DECRYPTO_ERR = 2;             //解密过程错误
    public final static int ENBASE64_ERR = 3;             //base64加密错误
    public final static int DEBASE64_ERR = 4;             //base64解密错误
    public final static int NULLINPUT_ERR = 5;            //输入参数是空的
    public final static int HASH_ERR = 6;                 //hash过程出错

    /**
     * getInstance fills this table once and getErrMessage reads it, so getInstance has to run
     * before any message lookup.
     */
    private static Hashtable errTable = null;
    private static PassCrypto object = null;
    /**
     * Shared by all callers and starts as UNKNOW_ERR, so a null native result with no other code
     * set reports the unknown-error message.
     */
    private static int errcode = UNKNOW_ERR;

    private PassCrypto() {

    }

    private native byte[] passEncryptoNative(byte[] passwd);  //encrypt

    private native byte[] passDecryptoNative(byte[] cryptotext);

    /**
     * Null or empty input sets NULLINPUT_ERR and throws. The password goes to the native side as
     * UTF-8 bytes. The returned bytes become a String in the platform default charset.
     */
    public synchronized String passEncrypto(String passwd)
            throws Exception {
        if (passwd == null || passwd.length() == 0) {
            errcode = NULLINPUT_ERR;
            throw new Exception(getErrMessage());
        }

        byte[] retval = passEncryptoNative(passwd.getBytes("utf-8"));
        if (retval == null) {
            throw new Exception(getErrMessage());
        }
        return new String(retval);
    }

    /**
     * Mirrors passEncrypto. The cipher text becomes bytes in the platform default charset, and the
     * plain result is decoded as UTF-8, the encoding used when encrypting.
     */
    public synchronized String passDecrypto(String crypto)
            throws Exception {
        if (crypto == null || crypto.length() == 0) {
            errcode = NULLINPUT_ERR;
            throw new Exception(getErrMessage());
        }

        byte[] retval = passDecryptoNative(crypto.getBytes());
        if (retval == null) {
            throw new Exception(getErrMessage());
        }
        System.out.println("decrypto length = " + retval.length);
        return new String(retval, "utf-8");
    }

    /**
     * Looks up the message for the current errcode and falls back to a generic localized string
     * when the code has no entry.
     */
    public String getErrMessage() {
        Object rval = errTable.get(new Integer(errcode));
        if (rval == null)
            return UniverLanguage.getString("CONFIGWIZZARD_PASSCRYPTO_3");
        return (String) rval;
    }

    public int getErrCode() {
        return errcode;
    }

    //异常说明:
    //说明动态库文件可能不存在,
    //或者没有权限来读取它
    public static synchronized PassCrypto getInstance()
            throws IOException {
        // The method is synchronized and guarded by this null check, so the table is built and the
        // library loaded once per successful start. The file name comes from
        // System.mapLibraryName, e.g. "passcrypto" becomes libpasscrypto.so on Linux or
        // passcrypto.dll on Windows, and is looked up in user.dir. Any Exception or Error while
        // loading, such as UnsatisfiedLinkError, is printed and rethrown as IOException naming
        // that file. object stays null in that case, so the next call tries again.
        if (object == null) {
            errTable = new Hashtable();
            errTable.put(new Integer(SUCCESSFUL), UniverLanguage.getString("CONFIGWIZZARD_PASSCRYPTO_4")); //操作成功
            errTable.put(new Integer(UNKNOW_ERR), UniverLanguage.getString("CONFIGWIZZARD_PASSCRYPTO_5")); //未知错误
            errTable.put(new Integer(ENCRYPTO_ERR), UniverLanguage.getString("CONFIGWIZZARD_PASSCRYPTO_6")); //加密过程错误
            errTable.put(new Integer(DECRYPTO_ERR), UniverLanguage.getString("CONFIGWIZZARD_PASSCRYPTO_7")); //解密过程错误
            errTable.put(new Integer(ENBASE64_ERR), UniverLanguage.getString("CONFIGWIZZARD_PASSCRYPTO_8")); //base64加密错误
            errTable.put(new Integer(DEBASE64_ERR), UniverLanguage.getString("CONFIGWIZZARD_PASSCRYPTO_9")); //base64解密错误
            errTable.put(new Integer(NULLINPUT_ERR), UniverLanguage.getString("CONFIGWIZZARD_PASSCRYPTO_10")); //输入为空
            errTable.put(new Integer(HASH_ERR), UniverLanguage.getString("CONFIGWIZZARD_PASSCRYPTO_11")); //hash过程错误

            try {
                String strPath = new File(System.getProperty("user.dir", "")).getAbsolutePath() + File.separator;
                System.load(strPath + System.mapLibraryName("passcrypto"));
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(UniverLanguage.getString("CONFIGWIZZARD_PASSCRYPTO_15") + System.mapLibraryName("passcrypto"));
            } catch (Error e) {
                e.printStackTrace();
                throw new IOException(UniverLanguage.getString("CONFIGWIZZARD_PASSCRYPTO_17") + System.mapLibraryName("passcrypto"));
            }
            // Set only after a successful load; the constructor is private, so no instance exists
            // whose library failed to load.
            object = new PassCrypto();
        }

        return object;
    }

    /**
     * Manual round trip: encrypts a fixed sample, decrypts the result and prints each text with
     * its UTF-8 byte length for comparison.
     */
    public static void main(String[] args) {
        String plainText = "sample1234";
        String cryptoText = null;
        String resultText = null;

        System.out.println("java.library.path = " + System.getProperty("java.library.path"));

        try {
            PassCrypto p = PassCrypto.getInstance();

            System.out.println("plainText = " + plainText + "\nplainText.length() = " + plainText.getBytes("utf-8").length);
            System.out.println("----------------------Encrypto----------------------");
            cryptoText = p.passEncrypto(plainText);
            System.out.println("cryptoText = " + cryptoText + "\ncryptoText.length() = " + cryptoText.getBytes("utf-8").length);
            System.out.println("----------------------Decrypto----------------------");
            resultText = p.passDecrypto(cryptoText);
            System.out.println("resultText = " + resultText + "\nresultText.length() = " + resultText.getBytes("utf-8").length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
