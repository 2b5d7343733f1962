/*
 * Wraps the library AES helper with the fixed key and IV from WZConstant, so every caller encrypts
 * and decrypts with the same pair.
 */
package com.evnelio.yiyizhuan.app;

import android.text.TextUtils;

import com.evnelio.yiyizhuan.app.utils.WZConstant;

import weiying.customlib.security2.util.AesEncryptionUtil;

public class BaseAES {

    //AES Decrypt
    public static String decrypt(String content){
        String result = AesEncryptionUtil.decrypt(content, WZConstant.Key,WZConstant.KeyIv);
        // A null or empty decrypt result hands back the input unchanged, so input that does not
        // decrypt passes through as is.
        if(!TextUtils.isEmpty(result)){
            return result;
        }else {
            return content;
        }
    }

    //AES Encrypt
    public static String encrypt(String content){
        return AesEncryptionUtil.encrypt(content, WZConstant.Key,WZConstant.KeyIv);
    }
}
