/*
 * Stand-in for the CircularReveal library's SupportAnimator, which no registry here serves.
 * AddTeamsActivity only declares a field of this type, so the type alone is given.
 */
package io.codetail.animation;

public abstract class SupportAnimator {
}
