/* Stand-in for ShareSDK's share platform; here Android's own share sheet plays that part. */
package cn.sharesdk.framework;

public class Platform {
}
