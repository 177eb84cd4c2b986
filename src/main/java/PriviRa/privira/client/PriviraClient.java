/*
 * Plays a case-opening reel on the HUD when the player uses a qualifying scroll stack, or when
 * either of two client commands runs. The end-of-tick callback advances one shared set of
 * animation fields, and the HUD callback draws from those same fields on each frame. A
 * scroll-triggered roll takes its result from the scroll's name once that name changes, or from a
 * random entry after a timeout. animationMode chooses between two paths. One is a fixed 100-card
 * reel driven by an eased progress curve. The other is an open-ended reel that grows, slows down
 * and then homes in on a target slot. While a roll runs, an option flag is forced on and its
 * earlier value is put back once the roll ends.
 */
package PriviRa.privira.client;

import PriviRa.privira.mixin.client.InGameHudAccessor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import net.minecraft.class_9779;

import org.joml.Matrix3x2fStack;

@Environment(EnvType.CLIENT)
public class PriviraClient implements ClientModInitializer {
    /**
     * Set by onInitializeClient and read only by isAnimationActive, so that static callers can see
     * the running instance's animating flag.
     */
    private static PriviraClient INSTANCE;

    @Environment(EnvType.CLIENT)
    public enum AnimationMode {
        ANIMATION_1,
        ANIMATION_2
    }

    /**
     * Chooses how initializeReel fills the reel and which tick and render path each frame takes.
     */
    private static AnimationMode animationMode = AnimationMode.ANIMATION_1;
    /**
     * Multiplies the volume of every sound played by the animation.
     */
    private static float sfxVolume = 0.7F;

    @Environment(EnvType.CLIENT)
    private enum NameStyle {
        RED,
        BLUE,
        GREEN,
        YELLOW
    }

    /**
     * Matched as a substring of the lower-cased held name, so capitalisation in the item name does
     * not matter.
     */
    private static final String SCROLL_NAME_PART = "enchant scroll";

    private static final List<String> YELLOW_NAMES = List.of(
        "Ascent", "Berserk", "First Strike", "Heavenly", "Infernal", "Quarry", "Unbroken Chain",
        "Underdog", "Vortex", "Artemis", "Counter", "Firefly", "Low Ground", "Reaper"
    );

    private static final List<String> BLUE_NAMES = List.of(
        "Adrenaline", "Athletic", "Clapback", "Cleaving", "Compound", "Demolitionist", "Hardhat",
        "Homing", "Hook", "Immunity", "Lifebloom", "Replant", "Shock", "Trickster", "Unstable",
        "Weightless", "Autoloading Holster", "Concuss", "Critical", "Delusional Strength",
        "Harmonic", "Rally", "Slash"
    );

    private static final List<String> GREEN_NAMES = List.of(
        "Autosmelt", "Bulwark", "Deflector", "Endurance", "Extinguish", "Fling", "Frost", "Headless",
        "Lifesteal", "Necromancer", "Ninja", "Pull", "Reinforce", "Sand Paper", "Slayer", "Sustenance",
        "Timber", "Vein Miner", "Bolt", "Impale", "Patient Swing", "Planter", "Tank", "Volley"
    );

    private static final Set<String> YELLOW_SET = new HashSet<>(YELLOW_NAMES);
    private static final Set<String> BLUE_SET = new HashSet<>(BLUE_NAMES);
    /**
     * Checked before the yellow and blue sets, so "Fling" gets the red style even though it is
     * also listed in GREEN_NAMES.
     */
    private static final Set<String> RED_SET = Set.of(
        "Fling"
    );

    /**
     * Each filler card, each appended reel entry and the timeout fallback result are drawn
     * uniformly from this list.
     */
    private static final List<String> CASE_ENTRIES = List.of(
        "Ascent",
        "Berserk",
        "First Strike",
        "Heavenly",
        "Infernal",
        "Quarry",
        "Unbroken Chain",
        "Underdog",
        "Vortex",
        "Artemis",
        "Counter",
        "Firefly",
        "Low Ground",
        "Reaper",
        "Adrenaline",
        "Athletic",
        "Clapback",
        "Cleaving",
        "Compound",
        "Demolitionist",
        "Hardhat",
        "Homing",
        "Hook",
        "Immunity",
        "Lifebloom",
        "Replant",
        "Shock",
        "Trickster",
        "Unstable",
        "Weightless",
        "Autoloading Holster",
        "Concuss",
        "Critical",
        "Delusional Strength",
        "Harmonic",
        "Rally",
        "Slash",
        "Autosmelt",
        "Bulwark",
        "Deflector",
        "Endurance",
        "Extinguish",
        "Fling",
        "Frost",
        "Headless",
        "Lifesteal",
        "Necromancer",
        "Ninja",
        "Pull",
        "Reinforce",
        "Sand Paper",
        "Slayer",
        "Sustenance",
        "Timber",
        "Vein Miner",
        "Bolt",
        "Impale",
        "Patient Swing",
        "Planter",
        "Tank",
        "Volley"
    );

    /**
     * Previous tick's use-key state, so a start is only attempted on the tick the key goes from
     * released to pressed.
     */
    private boolean wasUsePressed = false;
    private boolean animating = false;
    private int animationTick = 0;
    /**
     * Starts far in the past so the 4-tick debounce (age - lastUseTriggerTick >= 4) passes on the
     * very first press.
     */
    private int lastUseTriggerTick = -1000;
    /**
     * Inventory index captured at trigger time; tickAnimation polls this slot to spot the renamed
     * scroll.
     */
    private int sourceSlot = -1;
    /**
     * Copy of the scroll stack, whose item type is used later to recognise the scroll in hand; put
     * back to the empty constant when a roll ends.
     */
    private class_1799 frozenDisplayStack = class_1799.field_8037;
    private String originalScrollName = null;
    private String finalRewardName = null;
    /**
     * Result detected from the scroll, or the random fallback; it is applied only once
     * MIN_SPIN_TICKS_BEFORE_STOP has passed.
     */
    private String pendingServerResult = null;
    private boolean commandAnimation = false;
    /**
     * True only for scroll-triggered rolls until a result is found; while it is true, animation
     * one cannot finish and its progress is capped.
     */
    private boolean awaitingServerResult = false;

    private static final int SLOT_WIDTH = 92;
    private static final int SLOT_HEIGHT = 28;
    private static final int SLOT_SPACING = 98;
    private static final int REEL_SIZE = 120;
    private static final int FINAL_HOLD_TICKS = 20;

    /**
     * Pixels per tick for animation two. Each tick multiplies it by 0.998 down to a floor of 11,
     * which is reached after about 252 ticks (18.2 × 0.998^252 ≈ 11).
     */
    private static final float BASE_SPEED = 18.2F;
    /**
     * After this many ticks without a name change, the roll resolves anyway, so a scroll that
     * never updates cannot keep the animation running.
     */
    private static final int SERVER_RESULT_TIMEOUT_TICKS = 300;
    // Keep rolling visually for a minimum number of ticks before allowing a stop.
    private static final int MIN_SPIN_TICKS_BEFORE_STOP = 90;

    /**
     * Animation one uses exactly 100 entries with the result at index 94. Animation two starts
     * with 120 and appends more as the reel advances.
     */
    private final List<String> reelEntries = new ArrayList<>();
    /**
     * Pixel distance the reel has scrolled; the entry under the marker is reelOffset /
     * ANIM1_CARD_SPACING in mode one and reelOffset / SLOT_SPACING in mode two.
     */
    private float reelOffset = 0.0F;
    private float speed = BASE_SPEED;
    private boolean stopping = false;
    /**
     * Animation two's resting offset, which prepareStop sets so that the winning slot lands
     * exactly under the centre marker.
     */
    private float stopOffset = 0.0F;
    /**
     * Counts ticks spent at rest. The landing sound plays when it is 0, and the roll ends when it
     * reaches FINAL_HOLD_TICKS.
     */
    private int finalHoldTick = 0;
    private String displayResult = null;
    private String centerRollingText = "";

    /**
     * Last card index crossed, so the tick sound plays once per card rather than once per frame.
     */
    private int animationOneLastCrossIndex = -1;
    private int animationTwoLastCrossIndex = -1;

    /**
     * Makes sure the option flag is saved only on the first animating tick and restored only once
     * afterwards.
     */
    private boolean hudHiddenForcedForAnimation = false;
    private boolean previousHudHidden = false;

    private static final int ANIM1_CARD_SIZE = 40;
    private static final int ANIM1_CARD_SPACING = 46;
    private static final int ANIM1_TOTAL_CARDS = 100;
    /**
     * The full travel is (100 - 6) × 46 = 4324 px = 94 × 46, so at the end card 94 sits exactly
     * under the marker.
     */
    private static final int ANIM1_TARGET_INDEX = 94;
    private static final int ANIM1_TOTAL_TICKS = 120;

    @Override
    public void onInitializeClient() {
        INSTANCE = this;
        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);
        UseItemCallback.EVENT.register(this::onUseItem);
        HudRenderCallback.EVENT.register(this::onHudRender);
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
            dispatcher.register(ClientCommandManager.literal("lsncase")
                .executes(context -> {
                    startCommandAnimation();
                    return 1;
                })));
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
            dispatcher.register(ClientCommandManager.literal("privira")
                .executes(context -> {
                    startCommandAnimation();
                    return 1;
                })));
    }

    /**
     * Returns early until the player and options exist, so every later dereference of those fields
     * assumes non-null values.
     */
    private void onClientTick(class_310 client) {
        if (client.field_1724 == null || client.field_1690 == null) {
            return;
        }

        boolean usePressed = client.field_1690.field_1904.method_1434();
        // The use-key edge and onUseItem both share lastUseTriggerTick, so one press starts at
        // most one roll. For example, if the callback fires at age 100, the tick check sees 100 -
        // 100 < 4 and does nothing.
        if (!animating && usePressed && !wasUsePressed) {
            int age = client.field_1724.field_6012;
            if (age - lastUseTriggerTick >= 4 && handleRightClickTrigger(client)) {
                lastUseTriggerTick = age;
            }
        }
        wasUsePressed = usePressed;

        if (animating) {
            // Zeroes the held-item tooltip fade through the accessor on every animating tick, so
            // the item name overlay stays down for the whole roll.
            if (client.field_1705 instanceof InGameHudAccessor accessor) {
                accessor.privira$setHeldItemTooltipFade(0);
            }

            if (!hudHiddenForcedForAnimation) {
                previousHudHidden = client.field_1690.field_1842;
                client.field_1690.field_1842 = true;
                hudHiddenForcedForAnimation = true;
            }

            // Returning here means the restore block below runs only on the first tick after
            // animating becomes false.
            tickAnimation(client);
            return;
        }

        if (hudHiddenForcedForAnimation) {
            client.field_1690.field_1842 = previousHudHidden;
            hudHiddenForcedForAnimation = false;
        }
    }

    /**
     * Every path returns the same constant, so the use outcome is never changed here and the roll
     * start is purely a side effect.
     */
    private class_1269 onUseItem(class_1657 player, class_1937 world, class_1268 hand) {
        // Acts only when world.method_8608() is true and for the class_1268.field_5808 hand.
        if (!world.method_8608() || hand != class_1268.field_5808) {
            return class_1269.field_5811;
        }

        if (animating) {
            return class_1269.field_5811;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || player != client.field_1724) {
            return class_1269.field_5811;
        }

        int age = player.field_6012;
        if (age - lastUseTriggerTick < 4) {
            return class_1269.field_5811;
        }

        if (handleRightClickTrigger(client)) {
            lastUseTriggerTick = age;
        }

        return class_1269.field_5811;
    }

    /**
     * Resets all per-roll fields, remembers the scroll's slot, normalised name and a stack copy,
     * and returns true so the caller records the trigger tick.
     */
    private boolean handleRightClickTrigger(class_310 client) {
        if (animating) {
            return false;
        }

        class_1799 held = client.field_1724.method_6047();
        if (!isValidScrollItem(held)) {
            return false;
        }

        String heldName = held.method_7964().getString();

        animating = true;
        animationTick = 0;
        finalRewardName = null;
        pendingServerResult = null;
        displayResult = null;
        originalScrollName = normalizeName(heldName);
        sourceSlot = client.field_1724.method_31548().method_67532();
        frozenDisplayStack = held.method_7972();
        commandAnimation = false;
        // Marks the roll as scroll-driven, so tickAnimation starts watching sourceSlot for a
        // renamed stack.
        awaitingServerResult = true;
        initializeReel();
        return true;
    }

    private void tickAnimation(class_310 client) {
        animationTick++;

        // The result is taken from the scroll's name once it differs from the original.
        if (!commandAnimation && awaitingServerResult && animationTick > 3) {
            class_1799 updated = client.field_1724.method_31548().method_5438(sourceSlot);
            // Falls back to the held stack when the original slot is now empty and the held stack
            // is the scroll's own item.
            if (updated.method_7960() && client.field_1724.method_6047().method_31574(frozenDisplayStack.method_7909())) {
                // Uses the stack in hand instead.
                updated = client.field_1724.method_6047();
            }
            if (!updated.method_7960()) {
                String updatedName = normalizeName(updated.method_7964().getString());
                boolean changedFromOriginal = originalScrollName == null || !updatedName.equals(originalScrollName);
                if (changedFromOriginal) {
                    pendingServerResult = updatedName;
                    awaitingServerResult = false;
                }
            }
        }

        // After 300 ticks with no change, the held item's name is tried once more if it is the
        // scroll's own item. If that also matches the original, or is another item, a random entry
        // is shown, so the animation always ends.
        if (!commandAnimation && awaitingServerResult && animationTick >= SERVER_RESULT_TIMEOUT_TICKS) {
            class_1799 heldNow = client.field_1724.method_6047();
            if (!heldNow.method_7960() && heldNow.method_31574(frozenDisplayStack.method_7909())) {
                String heldNowName = normalizeName(heldNow.method_7964().getString());
                if (originalScrollName == null || !heldNowName.equals(originalScrollName)) {
                    pendingServerResult = heldNowName;
                    awaitingServerResult = false;
                }
            }

            // Reached when the held item is missing, is another item, or still has the original
            // name.
            if (pendingServerResult == null) {
                pendingServerResult = CASE_ENTRIES.get(ThreadLocalRandom.current().nextInt(CASE_ENTRIES.size()));
                awaitingServerResult = false;
            }
        }

        // Delays the stop until tick 90 even if the result is already known. In mode one at tick
        // 90, progress is 0.75 and the offset is 3243 px, so the marker is on card 70 and the
        // drawn range (64 to 84) does not include card 94 when it is replaced.
        if (!stopping && pendingServerResult != null && animationTick >= MIN_SPIN_TICKS_BEFORE_STOP) {
            finalRewardName = pendingServerResult;
            displayResult = finalRewardName;
            if (animationMode == AnimationMode.ANIMATION_1) {
                reelEntries.set(ANIM1_TARGET_INDEX, finalRewardName);
                stopping = true;
            } else {
                prepareStop(finalRewardName);
            }
        }

        if (animationMode == AnimationMode.ANIMATION_1) {
            tickAnimationOne();
            return;
        }

        if (!stopping) {
            reelOffset += speed;
            // Each tick moves the reel by the current speed and then decays the speed toward 11.
            speed = Math.max(11.0F, speed * 0.998F);
            // Keeps at least 30 entries ahead of the marker before reading indices.
            growReelIfNeeded();

            int crossIndex = Math.max(0, (int) (reelOffset / SLOT_SPACING));
            if (crossIndex != animationTwoLastCrossIndex) {
                animationTwoLastCrossIndex = crossIndex;
                if (client.field_1724 != null) {
                    float pitch = 0.95F + (ThreadLocalRandom.current().nextFloat() * 0.12F);
                    client.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.75F * sfxVolume, pitch);
                }
            }
        } else {
            // Each tick closes 11% of the gap plus 0.25 px toward stopOffset. For example, a 100
            // px gap moves 11.25 px. The check uses the gap from before the move and snaps once it
            // is under 0.6 px.
            float delta = stopOffset - reelOffset;
            reelOffset += delta * 0.11F + Math.signum(delta) * 0.25F;
            if (Math.abs(delta) < 0.6F) {
                reelOffset = stopOffset;
                if (finalHoldTick == 0 && client.field_1724 != null) {
                    client.field_1724.method_5783(class_3417.field_14709, 1.0F * sfxVolume, 1.0F);
                }
                finalHoldTick++;
                // Ending the roll here makes onClientTick put the saved option flag back on the
                // next tick.
                if (finalHoldTick >= FINAL_HOLD_TICKS) {
                    animating = false;
                    frozenDisplayStack = class_1799.field_8037;
                }
            }
        }

        // Command rolls in mode two have no server result, so after tick 260 they stop on
        // displayResult, set by startCommandAnimation.
        if (commandAnimation && animationTick > 260 && !stopping) {
            prepareStop(displayResult);
        }
    }

    /**
     * Starts a roll that never watches the inventory: the result is a fixed display string, known
     * from the start.
     */
    private void startCommandAnimation() {
        animating = true;
        commandAnimation = true;
        awaitingServerResult = false;
        originalScrollName = null;
        pendingServerResult = null;
        animationTick = 0;
        displayResult = "Made by CaseCrafter";
        finalRewardName = displayResult;
        frozenDisplayStack = class_1799.field_8037;
        initializeReel();
    }

    private void tickAnimationOne() {
        // Places the result at card 94 once it is known, in case tickAnimation has not already
        // done so.
        if (finalRewardName != null && !stopping) {
            reelEntries.set(ANIM1_TARGET_INDEX, finalRewardName);
            stopping = true;
        }

        // Progress runs from 0 to 1 over 120 ticks. While a scroll result is pending it is capped
        // at 0.88, which eases to 0.904 and parks the reel near 3909 px (card 84) until the name
        // changes or the timeout fires.
        float progress = Math.min(1.0F, animationTick / (float) ANIM1_TOTAL_TICKS);
        if (!commandAnimation && awaitingServerResult) {
            progress = Math.min(progress, 0.88F);
        }
        float eased = evaluateAnim1Progress(progress);
        float totalDistance = (ANIM1_TOTAL_CARDS - 6) * ANIM1_CARD_SPACING;
        reelOffset = eased * totalDistance;

        int crossIndex = Math.max(0, (int) (reelOffset / ANIM1_CARD_SPACING));
        if (crossIndex != animationOneLastCrossIndex) {
            animationOneLastCrossIndex = crossIndex;
            // Crossing sounds stop once progress reaches 1, so only the landing sound plays at the
            // end.
            if (class_310.method_1551().field_1724 != null && progress < 1.0F) {
                float pitch = 0.95F + (ThreadLocalRandom.current().nextFloat() * 0.15F);
                class_310.method_1551().field_1724.method_5783(
                    class_3417.field_15015.comp_349(),
                    0.9F * sfxVolume,
                    pitch);
            }
        }

        int idx = Math.max(0, Math.min(reelEntries.size() - 1, (int) (reelOffset / ANIM1_CARD_SPACING)));
        centerRollingText = reelEntries.get(idx);

        // Finishes only after full progress and once the result is known. Command rolls skip the
        // result check.
        if (progress >= 1.0F && (!awaitingServerResult || commandAnimation)) {
            reelOffset = totalDistance;
            centerRollingText = reelEntries.get(ANIM1_TARGET_INDEX);
            if (finalHoldTick == 0 && class_310.method_1551().field_1724 != null) {
                class_310.method_1551().field_1724.method_5783(class_3417.field_14709, 1.0F * sfxVolume, 1.0F);
            }
            finalHoldTick++;
            if (finalHoldTick >= FINAL_HOLD_TICKS) {
                animating = false;
                frozenDisplayStack = class_1799.field_8037;
            }
        }

        // Command rolls place their fixed result at card 94 from tick 25, long before the reel
        // gets there at tick 120.
        if (commandAnimation && animationTick >= 25 && !stopping && displayResult != null) {
            reelEntries.set(ANIM1_TARGET_INDEX, displayResult);
            finalRewardName = displayResult;
            stopping = true;
        }
    }

    /**
     * Fills 100 random cards for mode one or 120 for mode two and resets all motion state.
     * Resetting the crossing indexes to -1 makes the first tick play a sound.
     */
    private void initializeReel() {
        reelEntries.clear();
        if (animationMode == AnimationMode.ANIMATION_1) {
            for (int i = 0; i < ANIM1_TOTAL_CARDS; i++) {
                reelEntries.add(CASE_ENTRIES.get(ThreadLocalRandom.current().nextInt(CASE_ENTRIES.size())));
            }
        } else {
            for (int i = 0; i < REEL_SIZE; i++) {
                reelEntries.add(CASE_ENTRIES.get(ThreadLocalRandom.current().nextInt(CASE_ENTRIES.size())));
            }
        }
        reelOffset = 0.0F;
        speed = BASE_SPEED;
        stopping = false;
        stopOffset = 0.0F;
        finalHoldTick = 0;
        centerRollingText = CASE_ENTRIES.get(ThreadLocalRandom.current().nextInt(CASE_ENTRIES.size()));
        animationOneLastCrossIndex = -1;
        animationTwoLastCrossIndex = -1;
    }

    /**
     * Appends 40 random entries whenever the marker is within 30 slots of the end. For example,
     * with 120 entries at index 90, 90 + 30 >= 120 grows the list to 160.
     */
    private void growReelIfNeeded() {
        int currentIndex = (int) (reelOffset / SLOT_SPACING);
        if (currentIndex + 30 >= reelEntries.size()) {
            for (int i = 0; i < 40; i++) {
                reelEntries.add(CASE_ENTRIES.get(ThreadLocalRandom.current().nextInt(CASE_ENTRIES.size())));
            }
        }
    }

    /**
     * Picks the slot 22 ahead of the current one, pads the list if needed, writes the winner there
     * and aims stopOffset at it. For example, an offset of 5000 gives current index 51, target 73
     * and stopOffset 7154.
     */
    private void prepareStop(String winner) {
        int currentIndex = Math.max(0, (int) (reelOffset / SLOT_SPACING));
        int targetIndex = currentIndex + 22;
        while (targetIndex >= reelEntries.size()) {
            reelEntries.add(CASE_ENTRIES.get(ThreadLocalRandom.current().nextInt(CASE_ENTRIES.size())));
        }
        reelEntries.set(targetIndex, winner);
        stopOffset = targetIndex * SLOT_SPACING;
        stopping = true;
    }

    /**
     * Draws nothing when idle or before the window and text renderer exist. Mode one is delegated,
     * and the rest draws mode two's strip.
     */
    private void onHudRender(class_332 drawContext, class_9779 tickCounter) {
        if (!animating) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.method_22683() == null || client.field_1772 == null) {
            return;
        }

        int width = client.method_22683().method_4486();
        int height = client.method_22683().method_4502();
        int centerX = width / 2;
        int centerY = height / 2;

        if (animationMode == AnimationMode.ANIMATION_1) {
            renderAnimationOne(drawContext, client, centerX, centerY);
            return;
        }

        drawContext.method_25294(centerX - 360, centerY - 24, centerX + 360, centerY + 24, 0xA0101010);

        // Splits the offset into a whole slot index and a pixel remainder, so slots slide smoothly
        // between index steps.
        int baseIndex = (int) (reelOffset / SLOT_SPACING);
        float subOffset = reelOffset - (baseIndex * SLOT_SPACING);

        // Draws 4 slots left and 5 right of the current one, skipping indices outside the list.
        for (int i = -4; i <= 5; i++) {
            int entryIndex = baseIndex + i;
            if (entryIndex < 0 || entryIndex >= reelEntries.size()) {
                continue;
            }

            int x = Math.round(centerX - subOffset + (i * SLOT_SPACING) - SLOT_WIDTH / 2.0F);
            int y = centerY - (SLOT_HEIGHT / 2);
            // A slot is highlighted only when its centre is within 3 px of the screen centre,
            // which in practice means the resting winner.
            boolean selected = Math.abs((x + SLOT_WIDTH / 2) - centerX) < 3;
            int bg = selected ? 0xF0D5A220 : 0xD0202020;
            int border = selected ? 0xFFFFD45A : 0xFF676767;

            drawContext.method_25294(x, y, x + SLOT_WIDTH, y + SLOT_HEIGHT, bg);
            // Four one-pixel strips along the edges form the slot border.
            drawContext.method_25294(x, y, x + SLOT_WIDTH, y + 1, border);
            drawContext.method_25294(x, y + SLOT_HEIGHT - 1, x + SLOT_WIDTH, y + SLOT_HEIGHT, border);
            drawContext.method_25294(x, y, x + 1, y + SLOT_HEIGHT, border);
            drawContext.method_25294(x + SLOT_WIDTH - 1, y, x + SLOT_WIDTH, y + SLOT_HEIGHT, border);

            String label = reelEntries.get(entryIndex);
            int textCenterX = x + SLOT_WIDTH / 2;
            int textY = y + 10;
            drawFittedCenteredText(drawContext, client, label, textCenterX, textY, SLOT_WIDTH - 8, 0xFFFFFFFF, 0.50F);
        }

        drawContext.method_25294(centerX - 2, centerY - 20, centerX + 2, centerY + 20, 0xFFFF3B30);

        // Shows "Opening case..." while a scroll result is still pending.
        String statusText = awaitingServerResult
            ? "Opening case..."
            : "Rolling...";
        int textWidth = client.field_1772.method_1727(statusText);
        int textX = centerX - textWidth / 2;
        int textY = centerY - 44;
        drawContext.method_25294(textX - 6, textY - 4, textX + textWidth + 6, textY + 12, 0xB0000000);
        drawContext.method_25303(client.field_1772, statusText, textX, textY, 0xFFFFFFFF);
    }

    /**
     * Draws a dimmed backdrop and a bordered panel, then the cards near the marker. After the end
     * it adds an enlarged, pulsing copy of card 94.
     */
    private void renderAnimationOne(class_332 drawContext, class_310 client, int centerX, int centerY) {
        int panelW = 360;
        int panelH = 74;
        int left = centerX - panelW / 2;
        int top = centerY - panelH / 2;

        drawContext.method_25294(0, 0, client.method_22683().method_4486(), client.method_22683().method_4502(), 0x30000000);

        drawContext.method_25294(left - 24, top - 24, left + panelW + 24, top + panelH + 24, 0x40000000);
        drawContext.method_25294(left, top, left + panelW, top + panelH, 0xC01A1A1A);
        drawContext.method_25294(left, top, left + panelW, top + 1, 0xFFA0A0A0);
        drawContext.method_25294(left, top + panelH - 1, left + panelW, top + panelH, 0xFFA0A0A0);
        drawContext.method_25294(left, top, left + 1, top + panelH, 0xFFA0A0A0);
        drawContext.method_25294(left + panelW - 1, top, left + panelW, top + panelH, 0xFFA0A0A0);

        int visibleLeft = left + 8;
        int visibleRight = left + panelW - 8;
        // Draws from 6 cards before the marker to 14 after it. Card i's centre sits at centerX + i
        // × 46 - reelOffset, so card k is centred when reelOffset = k × 46.
        int baseIndex = Math.max(0, (int) (reelOffset / ANIM1_CARD_SPACING) - 6);
        int maxIndex = Math.min(reelEntries.size() - 1, baseIndex + 14);

        for (int i = baseIndex; i <= maxIndex; i++) {
            int baseX = centerX + (i * ANIM1_CARD_SPACING);
            int cardCenterX = Math.round(baseX - reelOffset);
            int cardX = cardCenterX - ANIM1_CARD_SIZE / 2;
            int cardY = centerY - ANIM1_CARD_SIZE / 2;
            // Culls cards lying wholly outside the panel's 8 px inner margin.
            if (cardX + ANIM1_CARD_SIZE < visibleLeft || cardX > visibleRight) {
                continue;
            }

            String label = reelEntries.get(i);
            int bg;
            int border;
            switch (getNameStyle(label)) {
                case RED -> {
                    bg = 0xFF8B1F1F;
                    border = 0xFFFF7D7D;
                }
                case GREEN -> {
                    bg = 0xFF2E6E3C;
                    border = 0xFF8BE3A0;
                }
                case YELLOW -> {
                    // Adding the card index to the phase makes neighbouring yellow cards shimmer
                    // out of step.
                    float shimmer = (class_3532.method_15374((animationTick * 0.22F) + i) + 1.0F) * 0.5F;
                    int glintAlpha = 0x50 + (int) (0x5A * shimmer);
                    bg = (glintAlpha << 24) | 0x00E1B22D;
                    border = 0xFFFFE37A;
                }
                default -> {
                    bg = 0xFF284F86;
                    border = 0xFF88C2FF;
                }
            }

            drawContext.method_25294(cardX, cardY, cardX + ANIM1_CARD_SIZE, cardY + ANIM1_CARD_SIZE, bg);
            drawContext.method_25294(cardX, cardY, cardX + ANIM1_CARD_SIZE, cardY + 1, border);
            drawContext.method_25294(cardX, cardY + ANIM1_CARD_SIZE - 1, cardX + ANIM1_CARD_SIZE, cardY + ANIM1_CARD_SIZE, border);
            drawContext.method_25294(cardX, cardY, cardX + 1, cardY + ANIM1_CARD_SIZE, border);
            drawContext.method_25294(cardX + ANIM1_CARD_SIZE - 1, cardY, cardX + ANIM1_CARD_SIZE, cardY + ANIM1_CARD_SIZE, border);

            drawCompactCardLabel(drawContext, client, label, cardCenterX, cardY, ANIM1_CARD_SIZE, 0xFFFFFFFF);
        }

        drawContext.method_25294(centerX - 1, top + 6, centerX + 1, top + panelH - 6, 0xFFFFCC4D);

        // Shown only once the reel has run its full 120 ticks with a known result, matching the
        // condition under which tickAnimationOne snaps to card 94.
        if (stopping && finalRewardName != null && !awaitingServerResult && animationTick >= ANIM1_TOTAL_TICKS) {
            String winner = reelEntries.get(ANIM1_TARGET_INDEX);
            int winnerBg;
            int winnerBorder;
            switch (getNameStyle(winner)) {
                case RED -> {
                    winnerBg = 0xFF8B1F1F;
                    winnerBorder = 0xFFFF7D7D;
                }
                case GREEN -> {
                    winnerBg = 0xFF2E6E3C;
                    winnerBorder = 0xFF8BE3A0;
                }
                case YELLOW -> {
                    winnerBg = 0xFFE1B22D;
                    winnerBorder = 0xFFFFE37A;
                }
                default -> {
                    winnerBg = 0xFF284F86;
                    winnerBorder = 0xFF88C2FF;
                }
            }

            int pulseSize = (int) (class_3532.method_15374(animationTick * 0.25F) * 2.0F);
            int glowPad = 4 + pulseSize;
            int w = 57;
            int h = 52;
            drawContext.method_25294(centerX - w / 2 - glowPad, centerY - h / 2 - glowPad, centerX + w / 2 + glowPad, centerY + h / 2 + glowPad, 0x60FFFFFF);
            drawContext.method_25294(centerX - w / 2, centerY - h / 2, centerX + w / 2, centerY + h / 2, winnerBg);
            drawContext.method_25294(centerX - w / 2, centerY - h / 2, centerX + w / 2, centerY - h / 2 + 1, winnerBorder);
            drawContext.method_25294(centerX - w / 2, centerY + h / 2 - 1, centerX + w / 2, centerY + h / 2, winnerBorder);
            drawContext.method_25294(centerX - w / 2, centerY - h / 2, centerX - w / 2 + 1, centerY + h / 2, winnerBorder);
            drawContext.method_25294(centerX + w / 2 - 1, centerY - h / 2, centerX + w / 2, centerY + h / 2, winnerBorder);
            drawCompactCardLabel(drawContext, client, winner, centerX, centerY - ANIM1_CARD_SIZE / 2, ANIM1_CARD_SIZE, 0xFFFFFFFF);
        }

        String statusText = awaitingServerResult ? "Opening case..." : "Rolling...";
        int statusWidth = client.field_1772.method_1727(statusText);
        drawContext.method_25303(client.field_1772, statusText, centerX - statusWidth / 2, top - 14, 0xFFFFFFFF);
    }

    // Linear until 85%, then eases out over the remainder.
    private float evaluateAnim1Progress(float progress) {
        if (progress <= 0.85F) {
            return progress;
        }
        float u = (progress - 0.85F) / 0.15F;
        float eased = 1.0F - ((1.0F - u) * (1.0F - u));
        return 0.85F + (0.15F * eased);
    }

    public static AnimationMode getAnimationMode() {
        return animationMode;
    }

    public static void setAnimationMode(AnimationMode mode) {
        animationMode = mode;
    }

    /**
     * Only the red lookup trims the name. Any name not found in the red, yellow or blue sets is
     * styled green.
     */
    private NameStyle getNameStyle(String name) {
        String normalized = name == null ? "" : name.trim();
        if (RED_SET.contains(normalized)) {
            return NameStyle.RED;
        }
        if (YELLOW_SET.contains(name)) {
            return NameStyle.YELLOW;
        }
        if (BLUE_SET.contains(name)) {
            return NameStyle.BLUE;
        }
        return NameStyle.GREEN;
    }

    public static float getSfxVolume() {
        return sfxVolume;
    }

    public static void setSfxVolume(float volume) {
        sfxVolume = class_3532.method_15363(volume, 0.0F, 1.0F);
    }

    /**
     * Accepts a non-empty stack of one of three items whose name contains "enchant scroll" and
     * whose lore marks it as full.
     */
    private boolean isValidScrollItem(class_1799 held) {
        if (held.method_7960()) {
            return false;
        }

        if (!held.method_31574(class_1802.field_8529) && !held.method_31574(class_1802.field_8598) && !held.method_31574(class_1802.field_8556)) {
            return false;
        }

        String heldName = held.method_7964().getString();
        if (!heldName.toLowerCase().contains(SCROLL_NAME_PART)) {
            return false;
        }

        return hasFilledScrollLore(held);
    }

    /**
     * Trims and collapses runs of whitespace, for example "  Foo   Bar " to "Foo Bar", so spacing
     * differences are not mistaken for a renamed scroll.
     */
    private String normalizeName(String name) {
        if (name == null) {
            return "";
        }
        return name.trim().replaceAll("\\s+", " ");
    }

    /**
     * Returns true when any lore line contains "100.00%" or "3000/3000", and false when the stack
     * has no lore component.
     */
    private boolean hasFilledScrollLore(class_1799 stack) {
        class_9290 lore = stack.method_58694(class_9334.field_49632);
        if (lore == null) {
            return false;
        }

        for (class_2561 line : lore.comp_2400()) {
            String content = line.getString();
            if (content.contains("100.00%") || content.contains("3000/3000")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Text that fits is drawn unscaled. Otherwise it shrinks to maxWidth / width, but not below
     * minScale. For example, 120 px into 84 gives 0.7, while 200 px at minScale 0.5 still draws
     * 100 px wide.
     */
    private void drawFittedCenteredText(class_332 drawContext, class_310 client, String text, int centerX,
            int y, int maxWidth, int color, float minScale) {
        int width = client.field_1772.method_1727(text);
        if (width <= maxWidth) {
            drawContext.method_25303(client.field_1772, text, centerX - (width / 2), y, color);
            return;
        }

        float scale = Math.max(minScale, maxWidth / (float) width);
        Matrix3x2fStack matrices = drawContext.method_51448();
        // Push and pop keep the translate and scale from affecting later draws.
        matrices.pushMatrix();
        matrices.translate(centerX - ((width * scale) / 2.0F), y);
        matrices.scale(scale, scale);
        drawContext.method_25303(client.field_1772, text, 0, 0, color);
        matrices.popMatrix();
    }

    /**
     * Two-word labels split at the first space and share one scale across both lines. Single words
     * fit one centred line, apart from a fixed-size case for "Endurance".
     */
    private void drawCompactCardLabel(class_332 drawContext, class_310 client, String label,
            int centerX, int cardY, int cardSize, int color) {
        String trimmed = label == null ? "" : label.trim();

        if (trimmed.contains(" ")) {
            int split = trimmed.indexOf(' ');
            String top = trimmed.substring(0, split).trim();
            String bottom = trimmed.substring(split + 1).trim();
            int topY = cardY + 10;
            int bottomY = cardY + 21;
            int maxWidth = cardSize - 8;
            int topWidth = client.field_1772.method_1727(top);
            int bottomWidth = client.field_1772.method_1727(bottom);
            int sharedWidth = Math.max(topWidth, bottomWidth);
            float baseScale = sharedWidth <= maxWidth ? 1.0F : Math.max(0.45F, maxWidth / (float) sharedWidth);
            // The 1.85 boost means the shared scale is below 0.999 only when baseScale < 0.54. Any
            // larger value is drawn at natural size by drawScaledCenteredText.
            float sharedScale = Math.max(0.65F, baseScale * 1.85F);
            if ("Delusional Strength".equalsIgnoreCase(trimmed)) {
                sharedScale *= 0.70F;
            }
            drawScaledCenteredText(drawContext, client, top, centerX, topY, color, sharedScale);
            drawScaledCenteredText(drawContext, client, bottom, centerX, bottomY, color, sharedScale);
            return;
        }

        if ("Endurance".equalsIgnoreCase(trimmed)) {
            drawScaledCenteredText(drawContext, client, trimmed, centerX, cardY + 16, color, 1.20F);
            return;
        }

        drawFittedCenteredText(drawContext, client, trimmed, centerX, cardY + 16, cardSize - 8, color, 0.45F);
    }

    /**
     * Any scale of 0.999 or more draws at natural size, so scales above 1 do not enlarge the text.
     */
    private void drawScaledCenteredText(class_332 drawContext, class_310 client, String text,
            int centerX, int y, int color, float scale) {
        int width = client.field_1772.method_1727(text);
        if (scale >= 0.999F) {
            drawContext.method_25303(client.field_1772, text, centerX - (width / 2), y, color);
            return;
        }

        Matrix3x2fStack matrices = drawContext.method_51448();
        matrices.pushMatrix();
        matrices.translate(centerX - ((width * scale) / 2.0F), y);
        matrices.scale(scale, scale);
        drawContext.method_25303(client.field_1772, text, 0, 0, color);
        matrices.popMatrix();
    }

    /**
     * Returns false until onInitializeClient has stored the instance.
     */
    public static boolean isAnimationActive() {
        return INSTANCE != null && INSTANCE.animating;
    }
}
