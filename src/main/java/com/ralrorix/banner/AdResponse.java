package com.ralrorix.banner;

import java.util.List;

/** The server's answer to an ad request: its ads and the request info that reports send back. */
public class AdResponse {
	final List<AdMessage> messages;
	final String requestInfo;

	AdResponse(List<AdMessage> messages, String requestInfo) {
		this.messages = messages;
		this.requestInfo = requestInfo;
	}
}
