/*
 * encode and decode run on the calling thread and share one JNCryptor instance. asynEncode and
 * asynDecode run them on a new thread and post the result to the main looper through a handler
 * built on first use. decode and asynDecode look in the cache before decrypting, and asynEncode
 * puts its own output into the cache. So text this class has already encrypted or decrypted comes
 * back from memory without another decryption.
 */
package com.dorvetec.txh.tool;

import android.os.Handler;
import android.os.Looper;

import it.sauronsoftware.base64.Base64;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;
import org.cryptonode.jncryptor.JNCryptor;

/**
 * AES-256 through JNCryptor with one fixed password; ciphertext travels as Base64 text. Plain
 * text is cached by its ciphertext.
 */
public class AESUtil {
	
	/**
	 * Posts the async results to the main thread; getHandler creates it on first use.
	 */
	public static Handler handler;
    public interface DecodeListener {
        void handlerResult(String string);
    }
    
    
    static char[] KEY = "YOUR_AES_KEY".toCharArray();
    static JNCryptor cryptor = new AES256JNCryptor();

    /**
     * Keyed by text to decode; filled by decode, asynEncode and asynDecode, emptied only by clear().
     */
    static Map<String, String> mCache = Collections.synchronizedMap(new HashMap<String, String>()); // 缓存

    /**
     * Returns an empty string for null input and also when encryption throws; the bytes come from
     * the platform default charset.
     */
    public static String encode(String str) {
        synchronized (cryptor) {
            if (str == null)
                return "";
            try {
                String encodeValue = "";
                byte[] bytes = str.getBytes();
                byte[] result = cryptor.encryptData(bytes, KEY);
                encodeValue = new String(Base64.encode(result));
                return encodeValue;
            } catch (CryptorException e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    public static void clear() {
        if (mCache != null) {
            mCache.clear();
        }
    }

    /**
     * 加密
     * 
     * @param content
     * @param listener
     */
    public static void asynEncode(final String content, final DecodeListener listener) {

        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();
                final String result = encode(content);
                // Maps the ciphertext to its plain text, so a later decode of this output comes
                // straight from the cache.
                mCache.put(result, content);

                getHandler().post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.handlerResult(result);
                        }
                    }
                });

            }
        };
        t.start();
    }

    /**
     * 调用decode之前请主动先解析json
     * 
     * @param str
     */

    public static String decode(String str) {
        // Starts as the input, so if Base64 decoding or decryption throws, the input text is
        // returned unchanged and nothing is cached.
        String decodeValue = str;

        if (str == null) {
            return "";
        }
        if (mCache.containsKey(str)) {
            return mCache.get(str);
        }
        try {
            synchronized (AESUtil.class) {
                byte[] bytes = Base64.decode(str.getBytes());
                byte[] result = cryptor.decryptData(bytes, KEY);
                decodeValue = new String(result);
                mCache.put(str, decodeValue);

            }
        } catch (CryptorException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return decodeValue;
    }

    public static void asynDecode(final String content, final DecodeListener listener) {
        if (mCache.containsKey(content)) {
            // On a cache hit the listener runs at once on the calling thread, not through the
            // main-thread handler.
            listener.handlerResult(mCache.get(content));
            return;
        }

        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();
                final String result = decode(content);

                // Caches whatever decode returned, including the unchanged input when decryption
                // failed.
                mCache.put(content, result);
                getHandler().post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.handlerResult(result);
                        }
                    }
                });

            }
        };
        t.start();
    }

	
	/**
	 * Builds the main-looper handler on the first call and reuses it afterwards.
	 */
	public static Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

}
