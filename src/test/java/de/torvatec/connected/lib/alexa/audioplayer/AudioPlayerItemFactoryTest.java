/*
 * Checks that AudioPlayerItemFactory copies an AvsAudioItem's title, subtitle, image URL, content
 * URL and duration into an AudioItem. The items' hasNext and hasPrevious follow their position in
 * an AudioPlayer queue and change after clearEnqueued. A null input throws NullPointerException
 * with a fixed message.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.torvatec.connected.lib.apis.avs.model.AvsAudioItem;
import de.torvatec.connected.lib.audio.model.AudioItem;
import de.torvatec.connected.lib.audio.player.AudioPlayer;

import org.junit.Test;

public class AudioPlayerItemFactoryTest {

    @Test
    public void wrapsAvsItemWithQueueDirections() {
        AudioPlayerItemFactory factory = new AudioPlayerItemFactory();
        AudioItem first = factory.createAudioItemPlayer(new AvsAudioItem("t", "s", "i", "u1", 5));
        AudioItem second = factory.createAudioItemPlayer(new AvsAudioItem("t2", null, null, "u2", 6));
        AudioPlayer player = new AudioPlayer();
        player.enqueue(first);
        player.enqueue(second);
        // The fields join in constructor order, title, subtitle, image, content URL and duration,
        // giving "t s i u1 5".
        assertEquals("t s i u1 5", first.getTitle() + " " + first.getSubtitle() + " " + first.getImageUrl()
                + " " + first.getContentUrl() + " " + first.getDuration());
        assertTrue(first.hasNext() && !first.hasPrevious());
        assertTrue(second.hasPrevious() && !second.hasNext());
        player.clearEnqueued();
        // Once the enqueued item is cleared, first reports no next, so the flags track the queue
        // at call time.
        assertFalse(first.hasNext());
        NullPointerException e = assertThrows(NullPointerException.class, () -> factory.createAudioItemPlayer(null));
        assertEquals("Expecting audio item to be non-null value", e.getMessage());
    }
}
