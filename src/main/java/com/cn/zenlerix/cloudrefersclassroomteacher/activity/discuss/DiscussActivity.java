/*
 * Declares an empty activity class with no fields, methods or behavior.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.discuss;

public class DiscussActivity {}
