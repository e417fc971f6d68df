/*
 * Checks the plug-in's files feed for a newer version. The newest file is the feed's first <item>:
 * the last word of its <title>, less a leading 'v', is that file's version, and its <link> is the
 * download page. A feed that can't be read counts as no update, with one warning in the log.
 */
package me.daniel.notifications;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class UpdateChecker {

	private Main plugin;
	private String url;
	private String version;
	private String link;

	public UpdateChecker(Main plugin, String url) {
		this.plugin = plugin;
		this.url = url;
	}

	public boolean updateNeeded() {
		try (InputStream input = new URL(url).openStream()) {
			Element item = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input).getElementsByTagName("item").item(0);
			String[] title = item.getElementsByTagName("title").item(0).getTextContent().trim().split("\\s+");
			version = title[title.length - 1].replaceFirst("^v", "");
			link = item.getElementsByTagName("link").item(0).getTextContent().trim();
			return !version.equals(plugin.getDescription().getVersion());
		} catch (Exception e) {
			plugin.getLogger().warning("Could not check for updates at " + url + ": " + e);
			return false;
		}
	}

	public String getVersion() {
		return version;
	}

	public String getLink() {
		return link;
	}

}
