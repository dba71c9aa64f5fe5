// Stand-in for JPush (not served by any registry): the result object of a tag/alias/mobile operation.
// The app only passes it along, so it carries no members here; nothing ever produces one.
package cn.jpush.android.api;

public class JPushMessage {
}
