/*
 * Has no fields, so only its type tells a receiver anything.
 */
package com.wellebex.bridge.event;

public class UserCancelLoginEvent {
}
