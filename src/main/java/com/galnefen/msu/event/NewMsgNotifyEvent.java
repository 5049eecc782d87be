/*
 * Marker event with no data; only its type matters to subscribers.
 */
package com.galnefen.msu.event;

public class NewMsgNotifyEvent {
}
