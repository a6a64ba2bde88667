/*
 * Stores and loads string values encrypted with TextCipher under a name and key, in two separate
 * ways. The Context-based pair keeps values through StorageHelper. The Context-free pair keeps one
 * JSON object per name: it reads it through FileStore, and writes it to a system property and,
 * when external storage is mounted, to a file under .SystemConfig. Every method swallows all
 * errors, so a failure shows up only as a null read or a write that did nothing. The JSON pair
 * locks on the class, so a write's read-merge-write cannot interleave with another JSON read or
 * write.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import com.alrerix.uc.crypto.TextCipher;
import com.alrerix.uc.codec.PayloadCodec;
import com.alrerix.uc.storage.FileStore;
import com.alrerix.uc.storage.StorageHelper;
import com.alrerix.uc.storage.StorageState;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class a_2 {
    /**
     * Returns null when context is null, name or key is empty, nothing is stored, or reading or
     * decrypting throws. The "" default makes a missing entry look empty, so it also yields null.
     */
    public static String a(Context context, String name, String key) {
        String value = null;
        if (context == null || PayloadCodec.isEmpty(name) || PayloadCodec.isEmpty(key)) {
            return null;
        }

        try {
            String encryptedValue = StorageHelper.readValue(context, name, key, "");
            if (PayloadCodec.isEmpty(encryptedValue)) {
                value = null;
            } else {
                value = TextCipher.decrypt(TextCipher.getKey(), encryptedValue);
            }
        } catch (Throwable e) {
        }
        return value;
    }

    public static String a(String name, String key) {
        String value = null;

        synchronized (a_2.class) {
            if (PayloadCodec.isEmpty(name) || PayloadCodec.isEmpty(key)) {
                return null;
            }

            try {
                String jsonStr = FileStore.readFile(name);
                if (PayloadCodec.isEmpty(jsonStr)) {
                    value = null;
                } else {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // getString throws when key is absent from the object; the catch below turns
                    // that into a null result.
                    String encryptedValue = jsonObject.getString(key);
                    value = PayloadCodec.isEmpty(encryptedValue) ? null : TextCipher.decrypt(TextCipher.getKey(), encryptedValue);
                }
            } catch (Throwable e) {
            }
        }

        return value;
    }

    /**
     * Replaces only this one key in the named store by passing a one-entry map. Null context or
     * empty name or key returns without writing; a null value is passed to encrypt as is.
     */
    public static void a(Context context, String name, String key, String value) {
        if (PayloadCodec.isEmpty(name) || PayloadCodec.isEmpty(key) || context == null) {
            return;
        }

        try {
            String encryptedKey = TextCipher.getKey();
            String encryptedValue = TextCipher.encrypt(encryptedKey, value);
            Map<String, String> valueMap = new HashMap<String, String>();
            valueMap.put(key, encryptedValue);
            StorageHelper.writeValues(context, name, valueMap);
        } catch (Throwable e) {
        }
    }

    public static void a(String name, String key, String value) {
        synchronized (a_2.class) {
            if (PayloadCodec.isEmpty(name) || PayloadCodec.isEmpty(key)) {
                return;
            }

            try {
                String jsonStr = FileStore.readFile(name);
                // Starts empty so that a missing file, or one that fails to parse, ends with an
                // object holding only the new key, and the old content is dropped.
                JSONObject jsonObject = new JSONObject();
                if (PayloadCodec.isNotEmpty(jsonStr)) {
                    try {
                        jsonObject = new JSONObject(jsonStr);
                    } catch (Exception e) {
                    }
                }
                // An existing entry for the same key is overwritten; the other keys of the object
                // are kept.
                jsonObject.put(key, TextCipher.encrypt(TextCipher.getKey(), value));
                jsonStr = jsonObject.toString();
                try {
                    // The full merged JSON is published as a system property named by name,
                    // visible to this process only.
                    System.setProperty(name, jsonStr);
                } catch (Throwable e) {
                }
                if (StorageState.isMounted()) {
                    /*sdcard*/
                    String relativePath = ".SystemConfig" + File.separator + name;
                    // The mount state is checked again because it can change after the outer
                    // check. Breaking out of the labeled block skips the write.
                    switchProperty:
                    try {
                        if (!StorageState.isMounted()) {
                            break switchProperty;
                        }

                        File outDir = Environment.getExternalStorageDirectory();
                        File file = new File(outDir, relativePath);
                        // Only a regular file is written; a directory at that path stays.
                        if (!file.isDirectory()) {
                            // The mkdirs result is ignored; if the folders can't be made,
                            // FileWriter throws and the catch skips the write. Passing false
                            // truncates the file rather than appending.
                            file.getParentFile().mkdirs();
                            FileWriter writer = new FileWriter(file, false);
                            try {
                                writer.write(jsonStr);
                            } finally {
                                writer.close();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Throwable e) {
            }
        }
    }
}
