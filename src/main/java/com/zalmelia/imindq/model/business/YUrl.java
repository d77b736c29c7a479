/*
 * Parses and writes link strings, sorting each link into a map reference, a topic reference, a
 * file, a mail address or a general web URL. parseUrl keeps the raw text in base and sets one
 * target field; writeUrl serializes the first set field, checking map, topic, mail, file, then
 * url. parseUrls and writeUrls handle semicolon-joined lists of such links.
 */
package com.zalmelia.imindq.model.business;

import java.util.ArrayList;
import java.util.List;

public class YUrl {
	
	private String base;
	public String getBase() {
		return base;
	}

	private Guid webMap;
	public Guid getWebMap() {
		return webMap;
	}

	private Guid topic;
	public Guid getTopic() {
		return topic;
	}

	private String mail;
	public String getMail() {
		return mail;
	}
	
	private String file;
	public String getFile() {
		return file;
	}

	private String url;
	public String getUrl() {
		return url;
	}
	
	private boolean isWebUrl;
	public boolean isWebUrl() {
		return isWebUrl;
	}
	
	private static final String SPLIT = ";";
	
	public String writeUrl() {

		StringBuilder sb = new StringBuilder();
		// Guid.EMPTY_GUID counts as unset, so an empty map id falls through to the topic check.
		if (webMap != null && !webMap.equals(Guid.EMPTY_GUID)) {
			sb.append("webmap:WebDropMind/");
			String val = webMap.toString().toUpperCase();
			sb.append(val);
			sb.append("/Map.dmmx");
		} else if (topic != null && !topic.equals(Guid.EMPTY_GUID)) {
			sb.append("topic:");
			String val = topic.toString().toUpperCase();
			sb.append(val);
			sb.append("#t");
		} else if (mail != null && mail.length() != 0) {
			sb.append(mail);
		} else if (file != null && file.length() != 0) {
			sb.append(file);
		} else if (url != null && url.length() != 0) {
			sb.append(url);
		}

		return sb.toString();
	}

	public static String writeUrls(List<YUrl> yurls) {

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < yurls.size(); i++) {
			YUrl yurl = yurls.get(i);
			String url = yurl.writeUrl();

			// Links that serialize to an empty string are skipped, and a separator follows any
			// item that is not at the last index. For example, links a, empty, c give a;c.
			if (url != null && url.length() != 0) {
				sb.append(url);

				if (i < yurls.size() - 1) {
					sb.append(";");
				}
			}
		}

		return sb.toString();
	}

	public static List<YUrl> parseUrls(String links) {

		List<YUrl> yurls = new ArrayList<YUrl>();
		if (links == null || links.length() == 0)
			return yurls;

		// Blank pieces, such as the one between two adjacent separators, are dropped below, as are
		// links parseUrl rejects with null.
		String[] parts = links.split(SPLIT);

		for (String link : parts) {

			if (link.trim().length() != 0) {
				YUrl yurl = parseUrl(link);
				if (yurl != null)
					yurls.add(yurl);
			}
		}

		return yurls;
	}

	public static YUrl parseUrl(String link) {
		
		YUrl y = null;
		
		try {
			y = new YUrl();

			y.base = link;

			// Prefix tests ignore case and clamp the substring length, so a short link such as ab
			// does not throw; base keeps the text unchanged.
			boolean isWebMap = link.substring(0, Math.min(6, link.length()))
					.toLowerCase().equals("webmap");
			boolean isTopic = link.substring(0, Math.min(5, link.length()))
					.toLowerCase().equals("topic");
			boolean isFile = link.substring(0, Math.min(4, link.length()))
					.toLowerCase().equals("file");
			boolean isMail = link.substring(0, Math.min(6, link.length()))
					.toLowerCase().equals("mailto");

			if (isWebMap) {

				// webmap:WebDropMind/9676ee7a-9004-49c2-aa42-4cbfe80976e7/Map.dmmx
				Guid mapId = Guid.fromString(link.toLowerCase().split("/")[1]);
				// Takes the second slash-separated segment of the lowercased link as the id. A
				// link without a slash throws here, and the catch returns null.
				y.webMap = mapId;

			} else if (isTopic) {

				String t = link.toLowerCase().replace("topic:", "");

				// drop the "#..." suffix after the topic id
				String[] parts = t.split("#");
				// Keeps only the text before the first #, so topic:ID#t leaves ID.
				if (parts.length > 0) {
					t = parts[0];
				}

				Guid topicId = Guid.fromString(t);
				y.topic = topicId;

			} else if (isFile) {

				y.file = link;

			} else if (isMail) {

				y.mail = link;

			} else {

				// Any other prefix, including ordinary http links, counts as a web URL, and the
				// original case is kept.
				y.url = link;
				y.isWebUrl = true;
			}
		} catch (Exception e) {
			// Any exception in the branches above, such as a missing path segment, turns the whole
			// link into null, which parseUrls then skips.
			y = null;
		}
		
		return y;
	}
}
