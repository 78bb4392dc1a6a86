/*
 * Holds no fields, so an instance carries meaning only through its type.
 */
package com.wellebex.main.a1.entity.event;

public class MessageSaveEvent {

    public MessageSaveEvent() {
    }
}
