package net.torrerio.sdk;

/** Thrown when the options carry no licence key. */
public class LicenseException extends Exception {
    public LicenseException(String message) {
        super(message);
    }
}
