/*
 * Gives Mod Menu a factory for the settings screen; the constructor reference receives the parent
 * screen, which the settings screen returns to on close.
 */
package PriviRa.privira.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class PriviraModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return PriviraConfigScreen::new;
    }
}
