/*
 * Stand-in for the M3G (JSR 184) renderer, which no registry serves: only what the ball calls.
 */
package javax.microedition.m3g;

/**
 * This adds nothing to Transformable, unlike M3G's Node.
 */
public abstract class Node extends Transformable {
}
