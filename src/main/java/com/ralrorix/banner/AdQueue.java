package com.ralrorix.banner;

import java.util.ArrayList;
import java.util.List;

/** The ads of the last ad list, in the order the banner rotates through them. */
public class AdQueue {
	private static AdQueue instance;
	private final List<AdMessage> messages = new ArrayList<AdMessage>();

	public static synchronized AdQueue getInstance() {
		if (instance == null) {
			instance = new AdQueue();
		}
		return instance;
	}

	void setAll(List<AdMessage> list) {
		messages.clear();
		messages.addAll(list);
	}

	public int size() {
		return messages.size();
	}

	public AdMessage get(int index) {
		return messages.get(index);
	}

	public List<AdMessage> getAll() {
		return messages;
	}

	/** A clicked ad is not shown again. */
	public void markClicked(AdMessage message) {
		message.clicked = true;
	}
}
