package com.appadx.core;

/** Stand-in for the ad/analytics SDK's policy encryptor choice. */
public enum EncryptorType {
    AES
}
