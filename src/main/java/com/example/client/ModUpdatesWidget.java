/*
 * Draws a clickable two-line summary box from counts read from ModUpdateCheckerClient at each
 * frame, and hands clicks to the Runnable it was built with.
 */
package com.example.client;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/**
 * The title screen's box: each frame it shows the check's state from ModUpdateCheckerClient.
 */
public class ModUpdatesWidget extends AbstractWidget {
    /**
     * Hours and minutes in the system time zone, with a fixed locale so the digits don't vary.
     */
    private static final DateTimeFormatter TIME_FORMAT =
            DateTimeFormatter.ofPattern("HH:mm", Locale.ROOT).withZone(ZoneId.systemDefault());

    private final Runnable onClick;

    public ModUpdatesWidget(int x, int y, int width, int height, Runnable onClick) {
        super(x, y, width, height, Component.literal("Mod Updates"));
        this.onClick = onClick;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        onClick.run();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        int x = getX();
        int y = getY();
        // The whole box is filled first, in a different colour while hovered, so the text draws on
        // top of it.
        graphics.fill(x, y, x + width, y + height, isHovered() ? 0xC0303030 : 0xA0000000);
        if (ModUpdateCheckerClient.isChecking()) {
            graphics.text(font, Component.literal("Checking for mod updates..."), x + 6, y + 6, 0xFFFFFF55, true);
            // While a check runs only this line shows; the counts and the time are skipped.
            return;
        }

        int outdated = ModUpdateCheckerClient.getOutdatedCount();
        // One update reads "1 mod update available" and three read "3 mod updates available".
        String updates = outdated == 0
                ? "All mods are up to date"
                : outdated + " mod update" + (outdated == 1 ? "" : "s") + " available";
        // The count line changes colour when any update exists; it is drawn with a shadow, and the
        // details line below without one.
        graphics.text(font, Component.literal(updates), x + 6, y + 6, outdated > 0 ? 0xFFFFAA00 : 0xFF55FF55, true);

        int unknown = ModUpdateCheckerClient.getUnknownCount();
        // The unknown count appears only when it is above zero. getLastCheckTime is read as epoch
        // milliseconds and shown as local hour and minute.
        String details = (unknown > 0 ? unknown + " unknown   " : "") + "Last check "
                + TIME_FORMAT.format(Instant.ofEpochMilli(ModUpdateCheckerClient.getLastCheckTime()));
        graphics.text(font, Component.literal(details), x + 6, y + 20, 0xFFAAAAAA, false);
    }
}
