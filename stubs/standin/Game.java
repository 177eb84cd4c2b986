package standin;

import PriviRa.privira.client.PriviraClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4185;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import net.minecraft.class_9779;
import standin.launch.Launch;

/**
 * Stand-in for the Minecraft client with Fabric Loader and Mod Menu: loads the mod's entrypoints
 * from fabric.mod.json and plays the player's actions read from standard input, one a line.
 */
public final class Game {
    private final JsonObject mod;
    private final class_310 client = new class_310(640, 360);
    private final class_1657 player = client.field_1724;
    private final class_1937 world = new class_1937(true);
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private boolean clicked;

    private Game() throws Exception {
        mod = Launch.readModJson(Game.class.getClassLoader());
        for (Object entry : entrypoints("main")) {
            ((ModInitializer) entry).onInitialize();
        }
        for (Object entry : entrypoints("client")) {
            ((ClientModInitializer) entry).onInitializeClient();
        }
        // joining a world
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners) {
            // The registry access is passed as null, where Fabric API hands over a real command
            // registry access.
            callback.register(dispatcher, null);
        }
    }

    public static void main(String[] args) throws Exception {
        Game game = new Game();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (!line.isBlank() && !line.startsWith("#")) {
                System.out.println("> " + line.trim());
                try {
                    game.act(line.trim());
                } catch (RuntimeException e) {
                    System.out.println("Cannot do that: " + e);
                }
            }
        }
    }

    private List<Object> entrypoints(String key) throws Exception {
        List<Object> entries = new ArrayList<>();
        JsonObject all = mod.getAsJsonObject("entrypoints");
        if (all != null && all.has(key)) {
            for (JsonElement name : all.getAsJsonArray(key)) {
                // Each entry must name a class with a no-argument constructor; Fabric Loader also
                // accepts a Class::member reference, which Class.forName cannot load.
                entries.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return entries;
    }

    private void act(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        class_1657.Inventory inventory = player.method_31548();
        switch (words[0]) {
            case "hold" -> {
                String[] parts = rest.split("\\s*\\|\\s*");
                String[] itemAndName = parts[0].split(" ", 2);
                class_1799 stack = class_1799.field_8037;
                if (!itemAndName[0].equals("empty")) {
                    stack = new class_1799(new class_1802.Item(itemAndName[0]));
                    if (itemAndName.length > 1) {
                        stack.customName = class_2561.method_43470(itemAndName[1]);
                    }
                    if (parts.length > 1) {
                        stack.set(class_9334.field_49632, new class_9290(Arrays.stream(parts, 1, parts.length)
                                .map(class_2561::method_43470).toList()));
                    }
                }
                inventory.slots[inventory.selected] = stack;
            }
            case "slot" -> inventory.selected = Integer.parseInt(rest);
            case "use" -> clicked = true;
            case "rename" -> {
                // the server's answer to the opened case
                String[] slotAndName = rest.split(" ", 2);
                boolean slotGiven = slotAndName.length > 1 && slotAndName[0].matches("[0-8]");
                int slot = slotGiven ? Integer.parseInt(slotAndName[0]) : inventory.selected;
                if (!inventory.slots[slot].method_7960()) {
                    inventory.slots[slot].customName = class_2561.method_43470(slotGiven ? slotAndName[1] : rest);
                }
            }
            case "tick" -> {
                for (int i = rest.isEmpty() ? 1 : Integer.parseInt(rest); i > 0; i--) {
                    tick();
                }
                System.out.printf("age %d active %b hudHidden %b tooltipFade %d screen %s%n", player.field_6012,
                        PriviraClient.isAnimationActive(), client.field_1690.field_1842,
                        client.field_1705.tooltipFade(), client.screen == null ? "none" : client.screen.title());
            }
            case "f1" -> client.field_1690.field_1842 = !client.field_1690.field_1842;
            case "esc" -> {
                if (client.screen != null) {
                    client.screen.method_25419();
                }
                printScreen();
            }
            case "menu" -> {
                class_437 mods = new class_437(class_2561.method_43470("Mods")) { };
                client.method_1507(mods);
                client.method_1507(((ModMenuApi) entrypoints("modmenu").get(0)).getModConfigScreenFactory().create(mods));
                printScreen();
            }
            case "click" -> {
                for (class_4185 button : client.screen == null ? List.<class_4185>of() : client.screen.buttons) {
                    if (button.label().startsWith(rest)) {
                        button.press();
                        break;
                    }
                }
                printScreen();
            }
            case "shot" -> ImageIO.write(frame().image, "png", new File(rest));
            case "text" -> System.out.println("text " + String.join(" | ", frame().strings));
            case "datagen" -> {
                FabricDataGenerator generator = new FabricDataGenerator();
                for (Object entry : entrypoints("fabric-datagen")) {
                    ((DataGeneratorEntrypoint) entry).onInitializeDataGenerator(generator);
                }
                System.out.printf("datagen: %d pack(s), %d provider(s)%n", generator.packs.size(),
                        generator.packs.stream().mapToInt(pack -> pack.providers.size()).sum());
            }
            default -> {
                if (!line.startsWith("/") || dispatcher.run(line.substring(1)) == null) {
                    System.out.println("Unknown command: " + line);
                }
            }
        }
    }

    private void tick() {
        player.field_6012++;
        client.field_1705.tick(player.method_6047());
        client.field_1690.field_1904.down = clicked;
        if (clicked) {
            // Every listener runs and its result is ignored; Fabric API stops at the first
            // listener whose answer is not pass.
            for (UseItemCallback callback : UseItemCallback.EVENT.listeners) {
                callback.use(player, world, class_1268.field_5808);
            }
        }
        for (ClientTickEvents.Tick listener : ClientTickEvents.END_CLIENT_TICK.listeners) {
            listener.tick(client);
        }
        clicked = false;
        client.field_1690.field_1904.down = false;
        frame();
    }

    /** One frame: the game's own HUD unless hidden, the HUD callbacks, then the open screen. */
    private class_332 frame() {
        class_332 context = new class_332(640, 360, 0xFF506070);
        if (!client.field_1690.field_1842) {
            class_1657.Inventory inventory = player.method_31548();
            for (int slot = 0; slot < 9; slot++) {
                int x = 320 - 91 + slot * 20;
                context.method_25294(x, 338, x + 20, 358, slot == inventory.selected ? 0xFFFFFFFF : 0x80000000);
                context.method_25294(x + 2, 340, x + 18, 356, 0xFF555555);
            }
            if (client.field_1705.tooltipFade() > 0) {
                context.method_27534(client.field_1772, player.method_6047().method_7964(), 320, 324, 0xFFFFFFFF);
            }
        }
        for (HudRenderCallback callback : HudRenderCallback.EVENT.listeners) {
            callback.draw(context, new class_9779());
        }
        if (client.screen != null) {
            client.screen.method_25394(context, 0, 0, 0);
        }
        return context;
    }

    private void printScreen() {
        System.out.println("screen " + (client.screen == null ? "none" : client.screen.title() + ": "
                + client.screen.buttons.stream().map(class_4185::label).collect(Collectors.joining(" | "))));
    }
}
