package net.torrerio.sdk;

/** Thrown when the web service endpoint is missing or malformed. */
public class WebServiceEndpointException extends Exception {
    public WebServiceEndpointException(String message) {
        super(message);
    }
}
