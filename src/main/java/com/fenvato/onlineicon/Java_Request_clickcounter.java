/*
 * Reports one click to a SOAP web service in the background, passing the source package, the
 * target package and a type string as three named parameters. Network failures end the task early,
 * and any response is read and then dropped. Every path returns null, so callers get no result
 * from it.
 */
package com.fenvato.onlineicon;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import com.bririnex.slideshow.creator.appsinginc.webservice.ServerUrl;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Java_Request_clickcounter extends AsyncTask<Void, Void, String> {
    String package_name;
    String AppPackgeName;
    String checkAppOrIcon;

    /**
     * Permits every operation, network access included, on whichever thread it is applied to.
     */
    @SuppressLint("NewApi")
    final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

    public Java_Request_clickcounter(String package_name, String AppPackgeName,
                                     String checkAppOrIcon) {
        this.package_name = package_name;
        this.AppPackgeName = AppPackgeName;
        this.checkAppOrIcon = checkAppOrIcon;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Applied on the worker thread that runs this method, so the blocking network call below
        // is allowed there.
        StrictMode.setThreadPolicy(policy);
        final String METHOD_NAME = "clickcount_bypackagename", NAMESPACE = "ns_allclickcounter";
        final String SOAP_ACTION = "ns_allclickcounter/" + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        PropertyInfo propertyInfo = null;
        // Each parameter gets its own PropertyInfo; reusing one object would add the same instance
        // three times, all holding the last values.
        propertyInfo = new PropertyInfo();
        propertyInfo.setName("packagefrom");
        propertyInfo.setValue(package_name);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("packageto");
        propertyInfo.setValue(AppPackgeName);
        request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("type");
        propertyInfo.setValue(checkAppOrIcon);
        request.addProperty(propertyInfo);

        envelope.setOutputSoapObject(request);
        // Serializes the request in the form .NET ASMX services expect.
        envelope.dotNet = true;
        final String url = ServerUrl.of("http://www.appserver.example/ws_allclickcounter.asmx");
        HttpTransportSE transport = new HttpTransportSE(url);
        // A timeout, another I/O error or an unparsable reply ends the task with null before any
        // response is read.
        try {
            transport.call(SOAP_ACTION, envelope);
        } catch (SocketTimeoutException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (XmlPullParserException e) {
            return null;
        }
        SoapObject response = null;
        try {
            // Any exception here, for example a reply that is not a SoapObject or has no
            // properties, is swallowed; the value read is not kept.
            response = (SoapObject) envelope.getResponse();
            response.getProperty(0).toString();

        } catch (Exception ex) {

        }
        return null;
    }
}
