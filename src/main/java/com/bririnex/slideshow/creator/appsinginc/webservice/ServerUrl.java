package com.bririnex.slideshow.creator.appsinginc.webservice;

/**
 * The address of the frame and app-list servers. The system property "slideshow.server"
 * (scheme://host:port), when set, takes the place of a URL's scheme, host and port; without it
 * the URL stays as written.
 */
public class ServerUrl {

    public static String of(String url) {
        String server = System.getProperty("slideshow.server");
        return server == null ? url : url.replaceFirst("^[A-Za-z]+://[^/]+", server);
    }
}
