/*
 * Connects two JavaScript bridge handler names, encryption and decryption, from an LSWebView to
 * SecurityUtils. registerHandler binds both names to this one object, so handler tells them apart
 * by comparing data with each name regardless of case, and passes url on as the payload.
 * Encryption makes a fresh key pair on each call and replies with an EncryptRequest. Decryption
 * parses the payload JSON into a DecryptResponse, swaps its data for the decrypted text, and
 * replies with that object or with null.
 */
package com.calrovia.weidong.lswebview.webview.handler;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.base.BaseLSBridgeJs;
import com.calrovia.weidong.lswebview.webview.delegate.BaseJsDelegate;
import com.calrovia.weidong.lswebview.webview.jsbridge.CallBackFunction;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.security.SecurityUtils;

public class SecurityJsHandler extends BaseLSBridgeJs {

  private static final String TAG = "SecurityJsHandler";

  /**
   * Bridge names, used both to register and to route in handler.
   */
  private static final String ENCRYPTION = "encryption";
  private static final String DECRYPTION = "decryption";

  public SecurityJsHandler(LSWebView lsWebView, BaseJsDelegate jsDelegate) {
    super(lsWebView, jsDelegate);
  }

  @Override
  public void registerHandler(LSWebView webView) {
    // Both names point at this same instance, which is why handler has to route by name.
    webView.registerHandler(ENCRYPTION, this);
    webView.registerHandler(DECRYPTION, this);
  }

  @Override
  public void handler(String data, String url, CallBackFunction function) {
    // Here data carries the handler name and url carries the payload; a name matching neither
    // constant returns without calling function, so no reply is sent.
    if (ENCRYPTION.equalsIgnoreCase(data)) {
      handleEncryption(url, function);
    } else if (DECRYPTION.equalsIgnoreCase(data)) {
      handleDecryption(url, function);
    }
  }

  private void handleEncryption(String originalContent, CallBackFunction function) {

    LogUtil.debugCallerAndSave("---handleEncryption body length:" + (originalContent == null ? 0 : originalContent.length()),
        LogPath.smartScaleDir);
    EncryptRequest encryptRequest = new EncryptRequest();
    // A new pair on every call; first is the key passed to encrypt and sent back as key, second is
    // sent back as encryptKey.
    Pair<String, String> eccKey = SecurityUtils.getRandomKeyPair();
    if (!TextUtils.isEmpty(eccKey.first) && !TextUtils.isEmpty(eccKey.second)) {
      encryptRequest.setKey(eccKey.first);
      encryptRequest.setEncryptKey(eccKey.second);
      encryptRequest.setEncryptMode("ECC");
      // A null or empty body skips encryption and is sent as it stands.
      if (!TextUtils.isEmpty(originalContent)) {
        originalContent = SecurityUtils.encrypt(eccKey.first, originalContent);

      }
      encryptRequest.setEncryptRequestData(originalContent);

      LogUtil.errorAndSave("----handleEncryption encryptBody =  " + originalContent, LogPath.smartScaleDir);

    } else {
      // Without a usable key pair the body is passed on unencrypted
      LogUtil.errorAndSave("---- handleEncryption , aesKey null !!! ", LogPath.smartScaleDir);
      // In this branch key and encryptKey stay null, and encryptMode keeps the constructor's
      // "ECC".
      encryptRequest.setEncryptRequestData(originalContent);
    }
    function.onCallBack(encryptRequest);
  }

  private void handleDecryption(String originalContent, CallBackFunction function) {

    LogUtil.debugCallerAndSave("---handleDecryption data length : " + (originalContent == null ? 0 : originalContent.length()),
        LogPath.smartScaleDir);
    DecryptResponse decryptResponse = null;
    try {
      // An exception thrown anywhere in this block, from parsing, reading the result or
      // decrypting, is caught below and turns the reply into null.
      decryptResponse = JSON.parseObject(originalContent, DecryptResponse.class);
      if (!TextUtils.isEmpty(decryptResponse.getKey()) && !TextUtils
          .isEmpty(decryptResponse.getDecryptResponseData())) {
        String decryptContent = SecurityUtils
            .decrypt(decryptResponse.getKey(), decryptResponse.getDecryptResponseData());
        // The decrypted text overwrites the ciphertext in the same object, so the reply still
        // carries the parsed key and encryptKey.
        decryptResponse.setDecryptResponseData(decryptContent);
        LogUtil.errorAndSave("---handleDecryption decryptContent length =   " + (decryptContent == null ? 0 : decryptContent.length()),
            LogPath.smartScaleDir);
      } else {
        // When the key or the data is empty, the parsed object goes back unchanged.
        LogUtil.errorAndSave("---handleDecryption key or content null  ", LogPath.smartScaleDir);
      }
    } catch (Exception e) {
      LogUtil
          .debugCallerAndSave("---handleDecryption data Exception, e =  " + e.getMessage(), LogPath.smartScaleDir);
      e.printStackTrace();
      decryptResponse = null;
    }

    // Reached on every path, with null after an exception.
    function.onCallBack(decryptResponse);
  }

  /**
   * Decryption payload and reply; fastjson fills it from the payload's key, decryptResponseData
   * and encryptKey fields through these setters.
   */
  public static class DecryptResponse {

    private String key;

    private String decryptResponseData;

    private String encryptKey;

    public String getKey() {
      return key;
    }

    public void setKey(String key) {
      this.key = key;
    }

    public String getDecryptResponseData() {
      return decryptResponseData;
    }

    public void setDecryptResponseData(String decryptResponseData) {
      this.decryptResponseData = decryptResponseData;
    }

    public String getEncryptKey() {
      return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
      this.encryptKey = encryptKey;
    }
  }

  /**
   * Encryption reply; the constructor presets encryptMode to "ECC", so even a reply built without
   * a key pair carries a mode.
   */
  public static class EncryptRequest {

    private String key;
    private String encryptMode;
    private String encryptRequestData;
    private String encryptKey;

    public EncryptRequest() {
      encryptMode = "ECC";
    }

    public String getKey() {
      return key;
    }

    public void setKey(String key) {
      this.key = key;
    }

    public String getEncryptRequestData() {
      return encryptRequestData;
    }

    public void setEncryptRequestData(String encryptRequestData) {
      this.encryptRequestData = encryptRequestData;
    }

    public String getEncryptKey() {
      return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
      this.encryptKey = encryptKey;
    }

    public String getEncryptMode() {
      return encryptMode;
    }

    public void setEncryptMode(String encryptMode) {
      this.encryptMode = encryptMode;
    }
  }
}
