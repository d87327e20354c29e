/*
 * Serves KeyStore and AES KeyGenerator lookups under the provider name "AndroidKeyStore" from one
 * static in-memory map. install registers the provider if none of that name exists, and the JCA
 * then instantiates Store and AesGenerator by the class names mapped in the constructor.
 * AesGenerator puts each key it makes into the map under its spec alias, where Store reads, lists
 * and deletes it.
 */
package com.ralvalia.ble.transfer;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Android keystore, which Robolectric lacks: the app's encrypted preferences
 * (where the watch's token is kept) make and read their AES master key through it. Keys live in
 * memory under their alias.
 */
public final class TestKeyStore extends Provider {
    /**
     * Static so keys outlive any single Store or AesGenerator instance and stay until deleted; the
     * concurrent map allows access from several threads.
     */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private TestKeyStore() {
        super("AndroidKeyStore", 1.0, "test keystore");
        // The JCA creates these classes reflectively from their names, so both must stay public
        // static with a no-argument constructor.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    public static void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new TestKeyStore());
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return new Date(); }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        /**
         * Raw-byte and certificate entries are dropped, so only Key objects given to the other
         * overload are kept.
         */
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        /**
         * A no-op, so load(null) succeeds; nothing is read or persisted.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    public static class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        /**
         * 256 bits gives a 32-byte key until an init sets another size.
         */
        private int size = 256;

        @Override protected void engineInit(SecureRandom random) { }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // a KeyGenParameterSpec, read by name: a later sandbox may load that class again
            try {
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int keySize = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                // A non-positive size from the spec keeps the current one, 256 by default.
                if (keySize > 0) {
                    size = keySize;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
        @Override protected void engineInit(int keySize, SecureRandom random) { size = keySize; }
        @Override protected SecretKey engineGenerateKey() {
            // Bits to bytes by integer division: 128 gives 16 bytes.
            byte[] bytes = new byte[size / 8];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // The alias is set only by the spec form of engineInit, so that form must run first
            // for the keystore to hold the key.
            KEYS.put(alias, key);
            return key;
        }
    }
}
