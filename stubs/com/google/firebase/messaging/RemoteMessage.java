// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message that can be made here and handed to the service.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final Notification notification;
    private final Map<String, String> data;

    /** A message with a notification payload (none if title and body are both null) and data. */
    public RemoteMessage(String title, String body, Map<String, String> data) {
        this.notification = (title == null && body == null) ? null : new Notification(title, body);
        this.data = Collections.unmodifiableMap(
                data == null ? new HashMap<String, String>() : new HashMap<String, String>(data));
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }
}
