/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves.
 * Only the members the app calls are here.
 */
package com.umeng.socialize.media;

/**
 * Base of the media a share can carry.
 */
public abstract class UMediaObject {
}
