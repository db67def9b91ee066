package cn.welrafen.entity;

/**
 * A message a tip over the player shows.
 */
public abstract class BaseTipMessage {
}
