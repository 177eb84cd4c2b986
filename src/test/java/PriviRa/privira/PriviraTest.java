/*
 * Runs the game as a separate JVM on the test's class path, writes one action per line to its
 * standard input and reads all it prints, standard error included. Each test scripts items,
 * clicks, ticks, renames, commands or menu clicks, then checks echoed actions, the status line
 * printed after each tick, strings drawn in a frame or pixels of a saved screenshot.
 */
package PriviRa.privira;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plays the mod in the stand-in game, started as the README starts it, and reads what comes back. */
class PriviraTest {
    private static final String SCROLL = "hold field_8529 Enchant Scroll | Progress: 100.00%";
    /**
     * Prefix of a tick's status line while the animation is active, the HUD is hidden and no
     * tooltip is fading.
     */
    private static final String RUNNING = "active true hudHidden true tooltipFade 0";
    private static final String IDLE = "active false hudHidden false";

    @TempDir
    Path dir;

    private static String play(String... actions) throws IOException, InterruptedException {
        Process game = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "standin.launch.Launch").redirectErrorStream(true).start();
        try (OutputStream in = game.getOutputStream()) {
            // Closing the stream ends the game's input, which its read loop needs before the
            // process exits.
            in.write(String.join("\n", actions).getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, game.waitFor(), out);
        return out;
    }

    private static int count(String text, String part) {
        // Limit -1 keeps trailing empty pieces, so pieces minus one is the match count: "a x b x"
        // split on "x" gives three pieces, so count 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private static int pixel(Path png, int x, int y) throws IOException {
        BufferedImage image = ImageIO.read(png.toFile());
        // Shots hold two image pixels per scaled pixel, so scaled (300, 200) reads image pixel
        // (600, 400).
        return image.getRGB(x * 2, y * 2);
    }

    @Test
    void scrollOpensCaseAndLandsOnTheServersName() throws Exception {
        String out = play(SCROLL, "tick 2", "use", "tick 5", "text", "rename Midas", "tick 2", "tick 118", "text",
                "tick 20", "tick");
        // Each piece holds one tick command's status line plus the output of later actions up to
        // the next tick; piece 0 comes before the first tick.
        String[] ticks = out.split("> tick");
        assertTrue(ticks[2].contains(RUNNING), out);
        assertTrue(ticks[2].contains("Opening case..."), out);
        // Renaming the held stack makes the HUD set its fade to 40, so RUNNING here needs the fade
        // back at 0 before the status prints.
        assertTrue(ticks[3].contains(RUNNING), "the renamed stack's tooltip stays hidden: " + out);
        assertTrue(ticks[4].contains("Midas") && ticks[4].contains("Rolling..."), out);
        assertTrue(ticks[6].contains(IDLE), out);
    }

    @Test
    void commandsPreviewTheReelToTheMakersLine() throws Exception {
        String out = play("/lsncase", "tick 125", "text", "tick 20", "/privira", "tick 125", "text", "tick 20");
        // Both pieces, the /lsncase run and the /privira run, must draw "Made" and the following
        // string next to each other, as text joins strings with " | ".
        for (String run : out.split("> /privira")) {
            assertTrue(run.contains("Made | by CaseCrafter"), out);
        }
        assertTrue(out.endsWith(IDLE + " tooltipFade 0 screen none\n"), out);
    }

    @Test
    void eachModeDrawsItsOwnReel() throws Exception {
        Path fling = dir.resolve("fling.png");
        Path vortex = dir.resolve("vortex.png");
        Path strip = dir.resolve("strip.png");
        play(SCROLL, "use", "tick 5", "rename Fling", "tick 120", "shot " + fling, "tick 20",
                SCROLL, "use", "tick 5", "rename Vortex", "tick 120", "shot " + vortex, "tick 20",
                "menu", "click Case", "esc", "esc", "/lsncase", "tick 325", "shot " + strip);
        assertEquals(0xFF8B1F1F, pixel(fling, 300, 200));
        assertEquals(0xFFE1B22D, pixel(vortex, 300, 200));
        assertEquals(0xFFFF3B30, pixel(strip, 320, 180));
        int gold = pixel(strip, 280, 170);
        // Shifting by 16 and masking keeps the red channel: 0xFFE1B22D, with red 225 and blue 45,
        // would pass.
        assertTrue((gold >> 16 & 0xFF) > 150 && (gold & 0xFF) < 80, Integer.toHexString(gold));
    }

    @Test
    void settingsScreenTogglesModeStepsVolumeAndReturns() throws Exception {
        // Menu and each click print the screen, so every state the buttons pass through shows in
        // the output.
        String out = play("menu", "click Case", "click SFX", "click SFX", "click SFX", "click SFX", "click Done",
                "esc", "/lsncase", "tick 3");
        assertTrue(out.contains("screen PriviRa: Case Animation: Animation 1 | SFX Volume: 70% | Done"), out);
        assertTrue(out.contains("screen PriviRa: Case Animation: Animation 2 | SFX Volume: 100% | Done"), out);
        assertTrue(out.contains("screen PriviRa: Case Animation: Animation 2 | SFX Volume: 0% | Done"), out);
        assertTrue(out.contains("> click Done\nscreen Mods"), out);
        assertTrue(out.contains("sound field_15015 volume 0.00"), out);
    }

    @Test
    void dataGenerationCreatesOnePack() throws Exception {
        assertTrue(play("datagen").contains("datagen: 1 pack(s), 0 provider(s)"));
    }

    @Test
    void onlyAFilledScrollInHandStartsACase() throws Exception {
        // Each hold differs from SCROLL in item, name or lore, and the last empties the hand; none
        // may start the animation.
        String out = play("hold stick Enchant Scroll | 100.00%", "use", "tick",
                "hold field_8598 Sword | 3000/3000", "use", "tick",
                "hold field_8556 enchant SCROLL | Progress: 99.99%", "use", "tick",
                "hold empty", "use", "tick");
        assertFalse(out.contains("active true"), out);
    }

    @Test
    void aClickDuringTheReelStartsNoSecondOne() throws Exception {
        String out = play(SCROLL, "use", "tick 10", "use", "tick 10", "rename Midas", "tick 300");
        // field_14709 is printed only once over the whole run, so the second use started no second
        // reel.
        assertEquals(1, count(out, "sound field_14709"), out);
        assertTrue(out.contains(IDLE), out);
    }

    @Test
    void withoutRenameTheReelEndsOnACaseEntryAfter300Ticks() throws Exception {
        // Tick 299 after use still shows the case opening; the next 6 cross 300, where field_14709
        // plays and the scroll's name is no longer drawn.
        String out = play(SCROLL, "use", "tick 299", "text", "tick 6", "text", "tick 20");
        String[] ticks = out.split("> tick");
        assertTrue(ticks[1].contains(RUNNING) && ticks[1].contains("Opening case..."), out);
        assertTrue(ticks[2].contains("sound field_14709") && ticks[2].contains("Rolling..."), out);
        assertFalse(ticks[2].contains("Enchant"), out);
        assertTrue(ticks[3].contains(IDLE), out);
    }

    @Test
    void resultIsReadFromTheStartingSlotAfterSwitching() throws Exception {
        String out = play(SCROLL, "use", "tick 5", "slot 1", "hold stick Other", "rename 0 Midas", "tick 120",
                "text");
        // The echo "> text" has no trailing space, so this finds the printed frame line.
        String text = out.substring(out.lastIndexOf("text "));
        assertTrue(text.contains("Midas") && !text.contains("Other"), out);
    }
}
