// Stand-in for ksoap2-android's SoapFault: a <Fault> answer, raised by getResponse().
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;

    /** Reads faultcode and faultstring from the Fault element the parser stands on. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if ("faultcode".equals(name)) faultcode = parser.nextText();
            else if ("faultstring".equals(name)) faultstring = parser.nextText();
            else SoapEnvelope.skip(parser);
        }
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
