/*
 * Subclass of the base HTTP helper that adds nothing and inherits its static post.
 */
package com.alnelor.gamecenter.http;

public class FBHttpHelper extends BaseHttpHelper {
}
