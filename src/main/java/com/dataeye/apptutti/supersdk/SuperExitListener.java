package com.dataeye.apptutti.supersdk;

/**
 * Handed to the channel's exit; the channel has no exit of its own, so nothing is called on it.
 */
public interface SuperExitListener {
}
