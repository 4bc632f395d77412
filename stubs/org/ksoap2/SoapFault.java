// Replacement of the ksoap2 SOAP client, written for this project from the calls the app makes.
package org.ksoap2;

import java.io.IOException;

/**
 * A fault the service answered instead of a result; the message is its faultstring.
 */
public class SoapFault extends IOException {

    SoapFault(String message) {
        super(message);
    }
}
