// Replacement of the ksoap2 SOAP client, written for this project from the calls the app makes.
package org.ksoap2.serialization;

/**
 * A simple value of a response: the text of one element.
 */
public class SoapPrimitive {

    private final String value;

    SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
