// Stand-in for the Bukkit API: a few materials, blocks before items.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, SAND, TNT, COAL_ORE, DIAMOND_ORE, STICK, DIAMOND;

	public boolean isBlock() {
		return compareTo(STICK) < 0;
	}
}
