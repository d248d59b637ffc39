package de.torvatec.connected.lib.alexa.audioplayer;

import java.util.Date;

/**
 * When the error recordings were last synced.
 */
public interface ErrorSyncStorage {

    Date getLastCheckedOn();

    void setLastCheckedOn(Date value);
}
