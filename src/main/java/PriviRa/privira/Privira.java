/*
 * Common mod entry point whose startup hook does no work.
 */
package PriviRa.privira;

import net.fabricmc.api.ModInitializer;

public class Privira implements ModInitializer {
	@Override
	public void onInitialize() {
	}
}
