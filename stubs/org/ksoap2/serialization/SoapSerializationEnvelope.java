// Replacement of the ksoap2 SOAP client, written for this project from the calls the app makes.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * An envelope whose body is a SoapObject; each property is written as an element holding its
 * value as text, and each child of the response element is read back as a SoapPrimitive.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET style: the parameters are qualified with the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The first value of the response, or null when there is none (no call, a failed call, an
     * empty result).
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).properties.isEmpty()) {
            return null;
        }
        Object value = ((SoapObject) bodyIn).properties.get(0).value;
        return value.toString().isEmpty() ? null : value;
    }

    @Override
    protected void writeBody(XmlSerializer xs) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        String namespace = dotNet ? request.namespace : "";
        if (dotNet) {
            xs.setPrefix("", request.namespace);
        }
        xs.startTag(request.namespace, request.name);
        for (PropertyInfo info : request.properties) {
            xs.startTag(namespace, info.name);
            if (info.value != null) {
                xs.text(String.valueOf(info.value));
            }
            xs.endTag(namespace, info.name);
        }
        xs.endTag(request.namespace, request.name);
    }

    @Override
    protected Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException {
        SoapObject response = new SoapObject(p.getNamespace(), p.getName());
        while (p.nextTag() == XmlPullParser.START_TAG) {
            String name = p.getName();
            response.addProperty(name, new SoapPrimitive(readText(p)));
        }
        return response;
    }
}
