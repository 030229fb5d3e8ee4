/*
 * Declares an empty class with no fields or methods.
 */
package com.ralviria.maszhly.helper;

public class CommentHelper {
}
