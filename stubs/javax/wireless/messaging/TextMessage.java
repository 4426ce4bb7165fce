/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: only the types and
 * members that GUI.sendSms uses. The phone supplies the real API.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

	void setPayloadText(String data);
}
