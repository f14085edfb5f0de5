/*
 * Fixed set of playback quality levels; ordinal values follow declaration order.
 */
package com.zalnetor.player.model;

public enum PlaybackQuality {
    small,medium,large,hd720,hd1080,highres
}
