// Stand-in for a Bukkit world: explosions are printed, not played.
package org.bukkit;

public class World {
	public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
		System.out.println("Explosion at " + x + ", " + y + ", " + z + " with power " + power + ", fire " + setFire
				+ ", block damage " + breakBlocks);
		// Always true; in Bukkit, false means the explosion was cancelled.
		return true;
	}
}
