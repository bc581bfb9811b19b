/*
 * Holds one stored notification as NotificationStore.getAllItems reads it: the row id, package,
 * title, text and post time, plus a selection flag for list checkboxes. Only the selection can
 * change after construction.
 */
package com.jalratec.nhfree;

/**
 * One stored notification as the ListViewAdapter classes and SortedActivity show it.
 */
public class NotificationObject {

    private final int id;
    private final String noficationPackage;
    private final String notificationTitle;
    private final String notificationText;
    /**
     * Epoch milliseconds, read from the store as the integer cast of the stored time string.
     */
    private final long notificationDTM;
    /**
     * No constructor argument or setter assigns this field, so it keeps its default of false.
     */
    private boolean excluded;
    /**
     * Starts false; only setSelected changes it.
     */
    private boolean selected;

    public NotificationObject(int id, String noficationPackage, String notificationTitle,
                              String notificationText, long notificationDTM) {
        this.id = id;
        this.noficationPackage = noficationPackage;
        this.notificationTitle = notificationTitle;
        this.notificationText = notificationText;
        this.notificationDTM = notificationDTM;
    }

    public int getId() {
        return id;
    }

    public String getNoficationPackage() {
        return noficationPackage;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public long getNotificationDTM() {
        return notificationDTM;
    }

    public boolean getExcluded() {
        return excluded;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
