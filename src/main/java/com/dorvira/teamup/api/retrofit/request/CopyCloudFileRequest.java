/*
 * Request body that pairs message ids, file ids and per-feed groups of file ids, mapped to the
 * JSON keys "msgs", "ids" and "feeds". FeedFile describes one such group, naming a feed id and a
 * reply id.
 */
package com.dorvira.teamup.api.retrofit.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@Deprecated
@JsonObject
public class CopyCloudFileRequest {
	@JsonField(name = "msgs") public List<Long> messageIds;
	@JsonField(name = "ids") public List<String> fileIds;
	@JsonField(name = "feeds") public List<FeedFile> feedFiles;

	@JsonObject
	public static class FeedFile {
		/**
		 * The feed and reply ids are primitives, so a missing key reads as 0 and the value is
		 * always sent.
		 */
		@JsonField(name = "feed") public long feedId;
		@JsonField(name = "reply") public long replyId;
		@JsonField(name = "ids") public List<String> fileIds;

		/**
		 * The mapper's parse builds instances through this empty constructor before filling in the
		 * fields.
		 */
		public FeedFile(){}
		public FeedFile(long feedId, long replyId, List<String> fileIds) {
			this.feedId = feedId;
			this.replyId = replyId;
			this.fileIds = fileIds;
		}
	}
}
