/*
 * Looks up a string resource wrapper by its integer resource id.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import de.torvatec.connected.lib.common.util.StringResource;

public interface StringResourceProvider {

    StringResource getStringResource(int resourceId);
}
