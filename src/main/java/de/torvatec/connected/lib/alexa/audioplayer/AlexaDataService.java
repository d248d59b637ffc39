/*
 * Marker for a lifecycle-aware data service that adds no methods.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import de.torvatec.connected.lib.common.lifecycle.LifecycleAware;

public interface AlexaDataService extends LifecycleAware {


}
