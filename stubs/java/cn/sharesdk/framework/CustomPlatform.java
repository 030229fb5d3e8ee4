/* Stand-in for ShareSDK (a sharing service): the base of a platform the app registers. */
package cn.sharesdk.framework;

public abstract class CustomPlatform {
}
