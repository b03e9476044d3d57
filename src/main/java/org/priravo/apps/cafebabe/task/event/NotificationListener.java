package org.priravo.apps.cafebabe.task.event;

import java.util.EventListener;

/**
 * Receives the notifications of a task.
 */
public interface NotificationListener extends EventListener {

    /**
     * Called on the thread that fires the notification, before the source goes on.
     */
    void notification(NotificationEvent event);
}
