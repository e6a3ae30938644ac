/*
 * Fetches a string list from the get_app_package_list operation of a SOAP web service on a worker
 * thread, sending Java_ConstantsBanner.PACKAGE_NAME as the only parameter. Each child property of
 * the reply becomes one array entry, in order. A failure at any step yields null instead of an
 * array. Java_URLsearchBanner runs this task on the thread pool and blocks on get() until the
 * array or null comes back.
 */
package com.fenvato.onlineicon;

import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import com.bririnex.slideshow.creator.appsinginc.webservice.ServerUrl;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

class getAppPackagename_listbanner_icon extends
        AsyncTask<Void, Void, String[]> {
    /**
     * Static, so one permissive policy is built once and shared by every task instance.
     */
    static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
            .permitAll().build();

    @Override
    protected String[] doInBackground(Void... arg0) {
        // Permits network access on the worker thread that runs it.
        StrictMode.setThreadPolicy(policy);
        final String METHOD_NAME = "get_app_package_list", NAMESPACE = "ns_applistby_apppackagename";
        final String SOAP_ACTION = "ns_applistby_apppackagename/" + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        PropertyInfo pi = null;

        pi = new PropertyInfo();

        pi.setName("apppackagename");
        // Read when the task runs, so PACKAGE_NAME must be set before execution.
        pi.setValue(Java_ConstantsBanner.PACKAGE_NAME);

        request.addProperty(pi);

        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;
        final String url = ServerUrl.of("https://appserver.example/applist/ws_applist.asmx");
        HttpTransportSE transport = new HttpTransportSE(url);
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

            response = (SoapObject) envelope.getResponse();

            // One slot per child property: a reply with 3 children gives a 3-element array, and a
            // reply with none gives a zero-length array rather than null.
            String[] packageNames = new String[response.getPropertyCount()];
            for (int i = 0; i < response.getPropertyCount(); i++) {
                packageNames[i] = response.getProperty(i).toString();
            }
            return packageNames;
        } catch (SoapFault fault) {

            return null;
        } catch (Exception ex) {

            return null;
        }
    }

    /**
     * Only delegates to the base class; nothing in this task publishes progress.
     */
    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);

    }
}
