/*
 * Adds an updates widget to the title screen and starts one background update check the first time
 * that screen opens. refresh rescans installed mods, then runs the Modrinth, CurseForge and GitHub
 * checkers in that order over the same list. Its last stage runs on success or failure, marks
 * entries still in CHECKING as UNKNOWN, records the finish time and clears the checking flag. The
 * static state is shared with the UI, which reads it through the getters and counts.
 */
package com.example.client;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "mod_update_checker",
        bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT
)
public final class ModUpdateCheckerClient {

    /**
     * Replaced by a new scan on each refresh, so readers see either the old list or the new one.
     */
    public static volatile List<ModUpdate> MOD_UPDATES = List.of();

    private static volatile boolean checking = false;
    private static volatile boolean hasChecked = false;
    private static volatile long lastCheckTime = 0;
    /**
     * Read and written only under the class lock.
     */
    private static CompletableFuture<Void> activeCheck;

    private ModUpdateCheckerClient() {
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        Screen screen = event.getScreen();
        if (!(screen instanceof TitleScreen)) return;

        ModUpdateConfig.load();
        // After the first check, reopening the title screen starts no new one; only a direct
        // refresh call does.
        startCheck();

        Minecraft client = Minecraft.getInstance();
        ModUpdatesWidget widget = new ModUpdatesWidget(
                screen.width / 2 + 100,
                screen.height / 2 - 18,
                220,
                36,
                () -> client.gui.setScreen(new UpdateScreen(screen))
        );

        event.addListener(widget);
    }

    public static void startCheck() {
        // Quick check without the lock; refresh itself hands back any check already running.
        if (hasChecked || checking) return;
        refresh();
    }

    public static synchronized CompletableFuture<Void> refresh() {
        // Concurrent callers share the running pipeline rather than starting a second one.
        if (checking && activeCheck != null) return activeCheck;

        checking = true;
        hasChecked = true;
        ModUpdateConfig.load();
        MOD_UPDATES = ModScanner.scan();

        CompletableFuture<Void> pipeline = ModrinthChecker.check(MOD_UPDATES)
                .thenCompose(ignored -> CurseForgeChecker.checkUnknown(MOD_UPDATES))
                .thenCompose(ignored -> GitHubChecker.checkUnknown(MOD_UPDATES))
                .handle((ignored, error) -> {
                    // Runs whether or not a stage failed, so the checking flag is always cleared
                    // and no mod is left showing CHECKING.
                    for (ModUpdate mod : MOD_UPDATES) {
                        if (mod.getStatus() == ModUpdate.Status.CHECKING) {
                            mod.setStatus(ModUpdate.Status.UNKNOWN);
                        }
                    }
                    lastCheckTime = System.currentTimeMillis();
                    checking = false;
                    return null;
                });

        activeCheck = pipeline;
        pipeline.whenComplete((ignored, error) -> {
            synchronized (ModUpdateCheckerClient.class) {
                // Clears the reference only if no newer check has replaced it.
                if (activeCheck == pipeline) activeCheck = null;
            }
        });
        return pipeline;
    }

    public static boolean isChecking() { return checking; }
    public static boolean hasChecked() { return hasChecked; }
    public static long getLastCheckTime() { return lastCheckTime; }

    public static int getOutdatedCount() {
        int count = 0;
        for (ModUpdate mod : MOD_UPDATES) {
            // Ignored mods are left out of the outdated count but still count as unknown.
            if (mod.getStatus() == ModUpdate.Status.OUTDATED && !IgnoredMods.isIgnored(mod.getId())) count++;
        }
        return count;
    }

    public static int getUnknownCount() {
        int count = 0;
        for (ModUpdate mod : MOD_UPDATES) {
            // Failed checks are counted with the unresolved ones.
            if (mod.getStatus() == ModUpdate.Status.UNKNOWN || mod.getStatus() == ModUpdate.Status.ERROR) count++;
        }
        return count;
    }
}
