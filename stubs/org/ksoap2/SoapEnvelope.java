// Replacement of the ksoap2 SOAP client, written for this project from the calls the app makes.
package org.ksoap2;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * A SOAP 1.1 envelope: the header elements and the body going out, the body that came back.
 */
public abstract class SoapEnvelope {

    public static final int VER11 = 110;

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public Element[] headerOut;
    protected Object bodyOut;
    /** What the last call brought back: the response object, a SoapFault, or null. */
    protected Object bodyIn;

    public SoapEnvelope(int version) {
    }

    /** Writes the request envelope; the answer of an earlier call is forgotten. */
    public void write(XmlSerializer xs) throws IOException {
        bodyIn = null;
        xs.setPrefix("i", XSI);
        xs.setPrefix("d", XSD);
        xs.setPrefix("c", ENC);
        xs.setPrefix("v", ENV);
        xs.startTag(ENV, "Envelope");
        if (headerOut != null) {
            xs.startTag(ENV, "Header");
            for (Element element : headerOut) {
                element.write(xs);
            }
            xs.endTag(ENV, "Header");
        }
        xs.startTag(ENV, "Body");
        writeBody(xs);
        xs.endTag(ENV, "Body");
        xs.endTag(ENV, "Envelope");
    }

    /** Reads the answer envelope, keeping the first element of its body (or its fault). */
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        p.nextTag();
        p.require(XmlPullParser.START_TAG, ENV, "Envelope");
        while (p.nextTag() == XmlPullParser.START_TAG) {
            if (!ENV.equals(p.getNamespace()) || !"Body".equals(p.getName())) {
                readText(p);
                continue;
            }
            if (p.nextTag() == XmlPullParser.START_TAG) {
                bodyIn = ENV.equals(p.getNamespace()) && "Fault".equals(p.getName()) ? parseFault(p) : parseBody(p);
                while (p.nextTag() == XmlPullParser.START_TAG) {
                    readText(p);
                }
            }
        }
    }

    protected abstract void writeBody(XmlSerializer xs) throws IOException;

    /** Reads the element the parser stands on, up to and including its end tag. */
    protected abstract Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException;

    private static SoapFault parseFault(XmlPullParser p) throws IOException, XmlPullParserException {
        String code = null;
        String message = null;
        while (p.nextTag() == XmlPullParser.START_TAG) {
            String name = p.getName();
            String text = readText(p);
            if ("faultcode".equals(name)) {
                code = text;
            } else if ("faultstring".equals(name)) {
                message = text;
            }
        }
        return new SoapFault(message != null ? message : code);
    }

    /**
     * The text inside the element the parser stands on (also used to skip it); the parser ends on
     * its end tag.
     */
    protected static String readText(XmlPullParser p) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        for (int depth = 1; depth > 0; ) {
            int event = p.next();
            if (event == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
        return text.toString();
    }
}
