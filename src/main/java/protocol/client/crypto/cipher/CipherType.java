/*
 * Selects how a request payload is prepared for sending: passed through unchanged or
 * RC4-encrypted.
 */
package protocol.client.crypto.cipher;

public enum CipherType {
    OPEN, RC4, JSON
}
