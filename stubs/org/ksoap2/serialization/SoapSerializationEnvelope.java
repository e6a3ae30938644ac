// Stand-in for ksoap2-android's SoapSerializationEnvelope: writes a SoapObject request as the Body and reads the
// answer's Body into SoapObject/SoapPrimitive values (or a SoapFault).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Vector;

/**
 * Writes every non-null property as an i:type="d:string" element holding its toString() text,
 * whereas ksoap2 picks the XSD type from the value's class and serializes nested objects. On
 * reading it ignores attributes such as xsi:type, nil and href/id. So it returns only SoapObject
 * or SoapPrimitive values and resolves no multiRef references, both of which the library does.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET services: the method element takes its namespace as the default one, so its properties share it. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The answer's result: null when empty, the value when one, all of them in a Vector when more. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        if (body == null || body.getPropertyCount() == 0) {
            return null;
        }
        if (body.getPropertyCount() == 1) {
            return body.getProperty(0);
        }
        Vector<Object> all = new Vector<>();
        for (int i = 0; i < body.getPropertyCount(); i++) {
            all.add(body.getProperty(i));
        }
        return all;
    }

    @Override
    protected void writeBody(StringBuilder sb) {
        SoapObject request = (SoapObject) bodyOut;
        String tag = dotNet ? request.getName() : "n0:" + request.getName();
        sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.getNamespace()))
                .append("\" id=\"o0\" c:root=\"1\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            PropertyInfo p = request.getPropertyInfo(i);
            if (p.getValue() == null) {
                sb.append('<').append(p.getName()).append(" i:null=\"true\" />");
            } else {
                sb.append('<').append(p.getName()).append(" i:type=\"d:string\">").append(escape(p.getValue().toString()))
                        .append("</").append(p.getName()).append('>');
            }
        }
        sb.append("</").append(tag).append('>');
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            SoapFault fault = new SoapFault();
            fault.parse(parser);
            bodyIn = fault;
        } else {
            bodyIn = readElement(parser);
        }
    }

    /** An element with child elements (or with nothing) becomes a SoapObject, one with only text a SoapPrimitive. */
    Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                PropertyInfo child = new PropertyInfo();
                child.setName(parser.getName());
                child.setValue(readElement(parser));
                object.addProperty(child);
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }
        if (object != null || text.length() == 0) {
            return object != null ? object : new SoapObject(namespace, name);
        }
        return new SoapPrimitive(namespace, name, text.toString());
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
