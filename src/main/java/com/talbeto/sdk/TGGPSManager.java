package com.talbeto.sdk;

/**
 * The watch's GPS manager: the connection hands it out as its AGPS manager too.
 */
public interface TGGPSManager extends TGAgpsManager {
}
