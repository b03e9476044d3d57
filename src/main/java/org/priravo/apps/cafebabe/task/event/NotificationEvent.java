package org.priravo.apps.cafebabe.task.event;

import java.util.EventObject;

/**
 * What a task reports while it runs: a short notification and its description.
 */
public class NotificationEvent extends EventObject {

    private String notification;
    private String description;

    public NotificationEvent(Object source, String notification, String description) {
        // EventObject rejects a null source with IllegalArgumentException; fireNotification always
        // passes this.
        super(source);
        this.notification = notification;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getNotification() {
        return notification;
    }
}
