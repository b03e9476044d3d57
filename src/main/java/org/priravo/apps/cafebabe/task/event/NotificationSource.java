package org.priravo.apps.cafebabe.task.event;

import java.util.Vector;

/**
 * Base of everything that reports its progress to notification listeners.
 */
public class NotificationSource {

    private Vector listeners = new Vector();

    public void addNotificationListener(NotificationListener listener) {
        listeners.addElement(listener);
    }

    /**
     * Sends the notification and its description to every listener.
     */
    protected void fireNotification(String notification, String description) {
        NotificationEvent event = new NotificationEvent(this, notification, description);
        // Listeners are called in the order they were added. One added twice is called twice, and
        // an exception from a listener stops the rest.
        for (int i = 0; i < listeners.size(); i++) {
            ((NotificationListener) listeners.elementAt(i)).notification(event);
        }
    }
}
