// Stand-in for the Bukkit API.
package org.bukkit;

public final class ChatColor {
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll("(?i)\\Q" + altColorChar + "\\E(?=[0-9a-fk-or])", "\u00a7");
	}

	/**
	 * A null text throws here, whereas Bukkit's stripColor returns null.
	 */
	public static String stripColor(String text) {
		return text.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
	}
}
