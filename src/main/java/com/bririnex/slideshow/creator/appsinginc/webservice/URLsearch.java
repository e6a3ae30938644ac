/*
 * Calls the SOAP 1.1 operation get_frame_name_list with a single "folder" parameter and turns each
 * property of the response object into a string, returning the names as an array. Transport and
 * parsing errors are printed and swallowed, so callers get an empty array on any failure instead
 * of an exception.
 */
package com.bririnex.slideshow.creator.appsinginc.webservice;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class URLsearch {
    static StrictMode.ThreadPolicy policy;

    static {
        policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String[] get_url_as_asked(String folder) {

        // Lifts all StrictMode thread restrictions on the calling thread, so the blocking network
        // call is not rejected when made on the main thread.
        StrictMode.setThreadPolicy(policy);

        SoapObject request = new SoapObject("ns_psmframelist","get_frame_name_list");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        PropertyInfo folderProperty = new PropertyInfo();
        folderProperty.setName("folder");
        folderProperty.setValue(folder);
        request.addProperty(folderProperty);

        envelope.setOutputSoapObject(request);
        // Makes ksoap2 write parameters in the namespace-qualified form that .NET ASMX services
        // read.
        envelope.dotNet = true;
        HttpTransportSE androidHttpTransport = new HttpTransportSE(ServerUrl.of("http://frames.example/psm/ws_psmframelist.asmx"));

        try {
            androidHttpTransport.call("ns_psmframelist/get_frame_name_list", envelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        String frameNames[];
        try {
            // If the call failed, getResponse throws and the catch blocks yield an empty array; a
            // primitive response fails the SoapObject cast the same way.
            SoapObject data = (SoapObject) envelope.getResponse();
            frameNames = new String[data.getPropertyCount()];

            for (int i = 0; i < data.getPropertyCount(); i++) {
                frameNames[i] = data.getProperty(i).toString();
            }
        } catch (SoapFault e) {
            frameNames = new String[0];
        }catch (Exception e){
            frameNames = new String[0];
        }

        return frameNames;
    }
}
