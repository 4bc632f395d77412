// Replacement of the ksoap2 SOAP client, written for this project from the calls the app makes.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Posts a SOAP envelope over HTTP to one URL and parses the answer into the same envelope.
 */
public class HttpTransportSE {

    private final String url;
    private ServiceConnection connection;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        XmlSerializer xs = new KXmlSerializer();
        xs.setOutput(request, "UTF-8");
        envelope.write(xs);
        xs.flush();

        ServiceConnection service = getServiceConnection();
        service.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        service.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        byte[] answer = service.post(request.toByteArray());

        XmlPullParser p = new KXmlParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(new ByteArrayInputStream(answer), null);
        envelope.parse(p);
    }

    /** The connection of the last call, or a new one that the next call will use. */
    public ServiceConnection getServiceConnection() throws IOException {
        if (connection == null) {
            connection = new ServiceConnection(url);
        }
        return connection;
    }

    /** Forgets the connection; the next call opens a new one. */
    public void reset() {
        connection = null;
    }
}
