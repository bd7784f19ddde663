// Stand-in for the Tencent IM SDK's TIMMessage: the app only names the type (in ChatView).
package com.tencent;

/**
 * Unlike the SDK class, this has no members.
 */
public class TIMMessage {
}
