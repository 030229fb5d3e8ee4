/* Stand-in for the Baidu search SDK: a result type of a search the app never makes. */
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
