/*
 * Stand-in for Firebase's messaging client, which needs Google's servers: it remembers the topics
 * the app subscribed to.
 */
package com.google.firebase.messaging;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseMessaging {

	private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
	private final Set<String> topics = new CopyOnWriteArraySet<String>();

	public static FirebaseMessaging getInstance() {
		return INSTANCE;
	}

	public void subscribeToTopic(String topic) {
		topics.add(topic);
	}

	public Set<String> getTopics() {
		return topics;
	}
}
