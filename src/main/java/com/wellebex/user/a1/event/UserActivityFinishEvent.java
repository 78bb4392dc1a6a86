/*
 * Declares an empty class with no fields or methods.
 */
package com.wellebex.user.a1.event;

public class UserActivityFinishEvent {

}
