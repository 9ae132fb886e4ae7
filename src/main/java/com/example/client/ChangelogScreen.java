/*
 * Shows one mod's changelog in a scrollable, clipped text area below a header with version,
 * channel, source, publish date and installed version. init places an optional release-link button
 * and a back button, then rebuildLines strips common Markdown and wraps the text into lines.
 * scrollOffset is shared by mouse scrolling, line drawing and the scrollbar, and clampScroll keeps
 * it within the content after each change. Closing returns to the screen it was opened from.
 */
package com.example.client;

import com.mojang.blaze3d.Blaze3D;

import java.net.URI;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class ChangelogScreen extends Screen {

    /**
     * LEFT is the side margin, TOP the y where scrolling text starts, and BOTTOM the space kept
     * free below the text for the buttons.
     */
    private static final int LEFT = 20;
    private static final int TOP = 91;
    private static final int BOTTOM = 52;

    /**
     * Root locale and a fixed UTC zone keep the shown date the same whatever the system locale or
     * time zone.
     */
    private static final DateTimeFormatter DATE_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm 'UTC'", Locale.ROOT)
                    .withZone(ZoneOffset.UTC);

    private final Screen parent;
    private final ModUpdate mod;

    /**
     * Wrapped lines, rebuilt in init from the current screen width.
     */
    private List<FormattedCharSequence> lines = List.of();
    /**
     * Pixels scrolled down from the top of the text; 0 shows the first line.
     */
    private int scrollOffset = 0;

    public ChangelogScreen(Screen parent, ModUpdate mod) {
        super(Component.literal("Changelog"));
        this.parent = parent;
        this.mod = mod;
    }

    @Override
    protected void init() {
        int buttonY = this.height - 35;
        int openWidth = 125;
        int backWidth = 80;
        int gap = 8;
        int totalWidth = openWidth + gap + backWidth;
        // For width 400, totalWidth is 213 and startX is 93, so the open button spans 93 to 218
        // and the back button starts at 226.
        int startX = (this.width - totalWidth) / 2;

        String url = mod.getProviderUrl();
        if (url != null && !url.isBlank()) {
            addRenderableWidget(new StyledButtonWidget(
                    startX,
                    buttonY,
                    openWidth,
                    20,
                    Component.literal("Open Release"),
                    false,
                    () -> Blaze3D.openUri(URI.create(url))
            ));
        }

        // Without a URL only the back button exists, so it is centred alone: for width 400 it
        // starts at 160.
        int backX = (url == null || url.isBlank()) ? (this.width - backWidth) / 2 : startX + openWidth + gap;
        addRenderableWidget(new StyledButtonWidget(
                backX,
                buttonY,
                backWidth,
                20,
                Component.literal("← Back"),
                false,
                this::onClose
        ));

        rebuildLines();
    }

    private void rebuildLines() {
        String changelog = mod.getChangelog();
        if (changelog == null || changelog.isBlank()) {
            changelog = "No changelog provided by this version.";
        } else {
            // A blank changelog shows the placeholder as is; only real text goes through Markdown
            // stripping.
            changelog = normalizeChangelog(changelog);
        }

        // Wraps to the screen width minus both 20-pixel margins, but never narrower than 80
        // pixels.
        int textWidth = Math.max(80, this.width - 40);
        lines = getFont().split(Component.literal(changelog), textWidth);
        // A new width can change the line count, so an old offset may now point past the end.
        clampScroll();
    }

    private String normalizeChangelog(String value) {
        String text = value.replace("\r\n", "\n").replace('\r', '\n');
        // Heading markers of one to six hashes at a line start become a single space.
        text = text.replaceAll("(?m)^#{1,6}\\s*", " ");
        text = text.replaceAll("(?m)^\\s*[-*]\\s+", "• ");
        text = text.replaceAll("\\[([^\\]]+)\\]\\((https?://[^)]+)\\)", "$1 ($2)");
        // Code fences are dropped but the code inside them is kept as plain text.
        text = text.replace("```", "");
        return text.trim();
    }

    private int contentBottom() {
        return this.height - BOTTOM;
    }

    private int contentHeight() {
        return lines.size() * getFont().lineHeight;
    }

    private void clampScroll() {
        // Example: height 300 gives a viewport of 300 - 52 - 91 = 157; 30 lines of height 9 give
        // 270, so maxScroll is 113.
        int viewportHeight = Math.max(0, contentBottom() - TOP);
        int maxScroll = Math.max(0, contentHeight() - viewportHeight);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
    }

    private String providerName() {
        if (mod.getProvider() == null) {
            return "Unknown source";
        }
        return switch (mod.getProvider()) {
            case MODRINTH -> "Modrinth";
            case CURSEFORGE -> "CurseForge";
            case GITHUB -> "GitHub";
        };
    }

    private String publishedDate() {
        String value = mod.getPublishedDate();
        if (value == null || value.isBlank()) {
            return "Date unavailable";
        }
        try {
            // Instant.parse takes ISO-8601 instant text; anything else lands in the catch and is
            // shown unchanged.
            return DATE_FORMAT.format(Instant.parse(value));
        } catch (Exception ignored) {
            return value;
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling outside the text area goes to the default screen handling.
        if (mouseY < TOP || mouseY > contentBottom()) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }

        // Positive scrollY moves the text up; one notch moves 2.5 lines, so with a line height of
        // 9 the cast gives 22 pixels.
        scrollOffset -= (int) (scrollY * getFont().lineHeight * 2.5f);
        clampScroll();
        return true;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Reuses the parent's own background so both screens look alike.
        if (parent instanceof UpdateScreen updateScreen) {
            updateScreen.renderMenuBackground(graphics, mouseX, mouseY, partialTick);
        } else {
            super.extractBackground(graphics, mouseX, mouseY, partialTick);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        String latest = mod.getLatestVersion() == null || mod.getLatestVersion().isBlank()
                ? "Unknown"
                : mod.getLatestVersion();

        graphics.text(getFont(), Component.literal(mod.getName() + " — Changelog"), LEFT, 14, 0xFFFFFFFF, true);

        graphics.text(getFont(), Component.literal(
                "Version: " + latest
                        + "   Channel: " + (mod.getLatestChannel() == null ? "unknown" : mod.getLatestChannel())
        ), LEFT, 35, 0xFFFFAA00, true);

        graphics.text(getFont(), Component.literal(
                "Source: " + providerName() + "   Published: " + publishedDate()
        ), LEFT, 52, 0xFFCCCCCC, false);

        graphics.text(getFont(), Component.literal("Installed: " + mod.getInstalledVersion()),
                LEFT, TOP - 22, 0xFFAAAAAA, false);

        // One-pixel separator line just above the text area.
        graphics.fill(LEFT, TOP - 9, this.width - LEFT, TOP - 8, 0xFF666666);

        int bottom = contentBottom();
        // Scissor clips partly visible lines to the text area.
        graphics.enableScissor(LEFT, TOP, this.width - LEFT, bottom);

        int y = TOP - scrollOffset;
        for (FormattedCharSequence line : lines) {
            // Only lines that overlap the viewport are drawn.
            if (y + getFont().lineHeight >= TOP && y < bottom) {
                graphics.text(getFont(), line, LEFT, y, 0xFFEAEAEA, false);
            }
            y += getFont().lineHeight;
        }

        graphics.disableScissor();

        int viewportHeight = bottom - TOP;
        int contentHeight = contentHeight();
        if (contentHeight > viewportHeight && viewportHeight > 0) {
            // Thumb size follows the visible share, at least 18 pixels: viewport 157 and content
            // 270 give 91, leaving a 66-pixel range, so an offset of 113 puts the thumb at TOP +
            // 66.
            int scrollbarHeight = Math.max(18, (int) ((double) viewportHeight * viewportHeight / contentHeight));
            int maxScroll = contentHeight - viewportHeight;
            int scrollbarRange = viewportHeight - scrollbarHeight;
            int scrollbarY = TOP + (maxScroll == 0 ? 0 : (int) ((double) scrollOffset / maxScroll * scrollbarRange));
            graphics.fill(this.width - 7, scrollbarY, this.width - 3, scrollbarY + scrollbarHeight, 0xFFAAAAAA);
        }
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one.
        Minecraft.getInstance().gui.setScreen(parent);
    }
}
