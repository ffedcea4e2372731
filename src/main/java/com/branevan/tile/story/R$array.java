/*
 * Maps three array resource names to IDs that share type byte 0x03, entries 0 to 2.
 */
package com.branevan.tile.story;

public final class R$array {
	public static final int al_exo_playback_speeds = 0x7f030000;
	public static final int al_exo_speed_multiplied_by_100 = 0x7f030001;
	public static final int exo_controls_playback_speeds = 0x7f030002;

	private R$array() {
	}
}
