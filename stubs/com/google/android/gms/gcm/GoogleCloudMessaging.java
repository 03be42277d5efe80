/*
 * Small replacement for GCM's client library, which no registry here serves, with only the members
 * that unitypush calls. No GCM server is reached: the registration ID is made on this machine.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	private static GoogleCloudMessaging instance;
	private final String packageName;
	private String regId;

	private GoogleCloudMessaging(Context context) {
		packageName = context.getPackageName();
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) instance = new GoogleCloudMessaging(context);
		return instance;
	}

	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) throw new IOException("INVALID_SENDER");
		for (String senderId : senderIds) {
			if (senderId == null || senderId.isEmpty()) throw new IOException("INVALID_SENDER");
		}
		regId = packageName + ":" + String.join(",", senderIds) + ":" + UUID.randomUUID();
		return regId;
	}

	public synchronized void unregister() throws IOException {
		regId = null;
	}

	/**
	 * This stub ignores the intent's action. The real client returns null for an intent that is
	 * not a GCM receive, and "gcm" when message_type is absent, as here.
	 */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}
}
