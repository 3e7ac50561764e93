/*
 * Pairs one material with its explosion percentage; VolatileBlocks keeps a list of these and
 * matches each broken block's type against the material.
 */
package com.prilalix.volatileblocks.blocks;

import org.bukkit.Material;

public class VolatileBlockType {

	private double chance;
	private Material material;
	
	public VolatileBlockType() {
		setExplosionChance(0);
		setBlockType(null);
	}
	public VolatileBlockType(double chance, Material material) {
		setExplosionChance(chance);
		setBlockType(material);
	}
	public double getExplosionChance() {
		return chance;
	}
	
	public Material getBlockType() {
		return material;
	}
	
	public boolean canExplode() {
		// A default-constructed instance (chance 0, null material) never explodes.
		return (chance > 0 && material != null && material != Material.AIR);
	}
	
	public void setExplosionChance(double chance) {
		this.chance = chance;
	}
	
	public void setBlockType(Material material) {
		this.material = material;
	}
	
}
