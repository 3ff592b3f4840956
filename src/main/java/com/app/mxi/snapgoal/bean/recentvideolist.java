/*
 * Adds nothing to BaseVideo; it exists as a separate type with the same six fields.
 */
package com.app.mxi.snapgoal.bean;

public class recentvideolist extends BaseVideo{
}
