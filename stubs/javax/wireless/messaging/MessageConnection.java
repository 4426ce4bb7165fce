/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: only the types and
 * members that GUI.sendSms uses. The phone supplies the real API and the "sms" connection; the
 * emulator has none, so Connector.open("sms://...") fails there.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message msg) throws IOException;
}
