package org.priravo.apps.cafebabe.task.compactor;
// PLACEHOLDER: to be replaced
public class Copier extends org.priravo.apps.cafebabe.task.event.NotificationSource {
}
