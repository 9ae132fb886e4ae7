/*
 * Lists every mod from the update checker's shared result list as a scrollable, filterable table,
 * with row buttons to open provider pages, ignore, view notes and pin. init builds one button set
 * per mod up front and records each button's mod in parallel lists. updateButtonPositions then
 * moves and hides those buttons based on the current search, filter and scroll, and the text rows
 * are drawn each frame from the same getVisibleMods result, so text and buttons stay aligned.
 * Ignore, pin, filter and refresh actions do not patch widgets in place; they open a fresh
 * UpdateScreen that carries over filter, search text and scroll.
 */
package com.example.client;

import com.mojang.blaze3d.Blaze3D;

import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

public class UpdateScreen extends Screen {
    /**
     * The four views chosen by the filter buttons; getVisibleMods and the empty-list message in
     * extractRenderState use switch expressions over them with no default, so a new constant needs
     * a case in both.
     */
    private enum Filter {
        ALL,
        UPDATES,
        IGNORED,
        PINNED
    }

    /**
     * Screen returned to by onClose and handed to every rebuilt UpdateScreen; whether it is a
     * TitleScreen decides which background is drawn.
     */
    private final Screen parent;
    private MultiLineEditBox searchBox;
    private String searchText = "";
    private Filter activeFilter = Filter.ALL;
    /**
     * Pixels the list is shifted up; kept between 0 and the maximum computed in mouseScrolled, and
     * reset to 0 on search edits and filter changes.
     */
    private int scrollOffset = 0;

    /**
     * TOP is the y of the first row and the list's upper edge; BOTTOM keeps room below the list
     * for the summary line and the Refresh and Back buttons, so the viewport is the screen height
     * minus 150 pixels.
     */
    private static final int TOP = 75;
    private static final int BOTTOM = 75;
    private static final int ROW_HEIGHT = 24;

    private static final int BUTTON_WIDTH = 28;
    private static final int BUTTON_GAP = 3;
    private static final int BUTTON_RIGHT = 10;
    /**
     * Width of the three provider buttons plus two gaps: 28 * 3 + 3 * 2 = 90.
     */
    private static final int BUTTONS_WIDTH = BUTTON_WIDTH * 3 + BUTTON_GAP * 2;
    private static final int ACTION_WIDTH = 62;
    private static final int ACTION_GAP = 4;
    private static final int NOTES_WIDTH = 52;
    private static final int PIN_WIDTH = 48;

    /**
     * Parallel lists: entry i of each button list belongs to entry i of its mod list (and, for
     * provider buttons, of providerButtonSlots), so entries must always be added and cleared
     * together.
     */
    private final List<StyledButtonWidget> providerButtons = new ArrayList<>();
    private final List<ModUpdate> providerButtonMods = new ArrayList<>();
    private final List<Integer> providerButtonSlots = new ArrayList<>();
    private final List<StyledButtonWidget> actionButtons = new ArrayList<>();
    private final List<ModUpdate> actionButtonMods = new ArrayList<>();
    private final List<StyledButtonWidget> notesButtons = new ArrayList<>();
    private final List<ModUpdate> notesButtonMods = new ArrayList<>();
    private final List<StyledButtonWidget> pinButtons = new ArrayList<>();
    private final List<ModUpdate> pinButtonMods = new ArrayList<>();

    /**
     * Starts with no filter, no search and no scroll; the private constructor rebuilds the screen
     * with carried-over state.
     */
    public UpdateScreen(Screen parent) {
        this(parent, Filter.ALL, "", 0);
    }

    private UpdateScreen(Screen parent, Filter filter, String searchText, int scrollOffset) {
        super(Component.literal("Mod Updates"));
        this.parent = parent;
        this.activeFilter = filter;
        this.searchText = searchText;
        this.scrollOffset = scrollOffset;
    }

    /**
     * Draws the panorama under a gradient from transparent at the top to half-opaque black at the
     * bottom; only called from extractRenderState when the parent is a TitleScreen.
     */
    public void renderMenuBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
        if (parent instanceof TitleScreen) {
            this.extractPanorama(graphics, tickDelta);
            graphics.fillGradient(0, 0, this.width, this.height, 0x00000000, 0x80000000);
        } else {
            super.extractBackground(graphics, mouseX, mouseY, tickDelta);
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
        // The default background is skipped for a TitleScreen parent because extractRenderState
        // draws the panorama instead.
        if (!(parent instanceof TitleScreen)) {
            super.extractBackground(graphics, mouseX, mouseY, tickDelta);
        }
    }

    @Override
    protected void init() {
        // Cleared first so that running init again on the same screen does not leave stale buttons
        // paired with mods in the position lists.
        providerButtons.clear();
        providerButtonMods.clear();
        providerButtonSlots.clear();
        actionButtons.clear();
        actionButtonMods.clear();
        notesButtons.clear();
        notesButtonMods.clear();
        pinButtons.clear();
        pinButtonMods.clear();

        // The search field is at most 220 pixels wide and sits 20 pixels from the right edge; on a
        // 200-pixel-wide window it shrinks to 160.
        int searchWidth = Math.min(220, this.width - 40);
        this.searchBox = MultiLineEditBox.builder()
                .setX(this.width - searchWidth - 20)
                .setY(12)
                .setPlaceholder(Component.literal("Search mods"))
                .setShowBackground(true)
                .setShowDecorations(true)
                .build(getFont(), searchWidth, 20, Component.literal("Search mods"));
        this.searchBox.setCharacterLimit(100);
        this.searchBox.setLineLimit(1);
        // The saved text is restored before the listener is attached, so restoring it on a rebuilt
        // screen does not reset the carried-over scroll offset.
        this.searchBox.setValue(this.searchText);
        // Each edit re-filters by repositioning existing buttons instead of rebuilding the screen;
        // scroll returns to the top because the old offset may lie past the end of a shorter list.
        this.searchBox.setValueListener(value -> {
            this.searchText = value;
            this.scrollOffset = 0;
            this.updateButtonPositions();
        });
        this.addRenderableWidget(this.searchBox);

        createFilterButton("All", Filter.ALL, 20, 45, 60);
        createFilterButton("Updates", Filter.UPDATES, 85, 45, 80);
        createFilterButton("Ignored", Filter.IGNORED, 170, 45, 75);
        createFilterButton("Pinned", Filter.PINNED, 250, 45, 70);

        // Buttons are made for every mod regardless of filter or search; rows not shown are hidden
        // later by positionButton, which is why search edits need no rebuild.
        List<ModUpdate> mods = ModUpdateCheckerClient.MOD_UPDATES;
        if (mods != null) {
            for (ModUpdate mod : mods) {
                boolean ignored = IgnoredMods.isIgnored(mod.getId());
                boolean outdated = mod.getStatus() == ModUpdate.Status.OUTDATED;
                if (outdated) {
                    String[] urls = getProviderUrls(mod);
                    // Labels follow the slot order of getProviderUrls: Modrinth, CurseForge,
                    // GitHub.
                    String[] labels = {"MR", "CF", "GH"};
                    for (int slot = 0; slot < urls.length; slot++) {
                        String url = urls[slot];
                        // Empty slots get no button, but the other buttons keep their slot's x, so
                        // a mod with only a GitHub link shows one button in the rightmost
                        // position.
                        if (url == null || url.isBlank()) {
                            continue;
                        }
                        // Placed at TOP for now; updateButtonPositions at the end of init gives
                        // every button its real row.
                        StyledButtonWidget button = new StyledButtonWidget(
                                providerButtonX(slot),
                                TOP,
                                BUTTON_WIDTH,
                                20,
                                Component.literal(labels[slot]),
                                false,
                                () -> Blaze3D.openUri(URI.create(url))
                        );
                        this.addRenderableWidget(button);
                        providerButtons.add(button);
                        providerButtonMods.add(mod);
                        providerButtonSlots.add(slot);
                    }
                }

                // Ignored mods keep this button even when they are not outdated, so they can still
                // be unignored.
                if (outdated || ignored) {
                    StyledButtonWidget actionButton = new StyledButtonWidget(
                            actionButtonX(),
                            TOP,
                            ACTION_WIDTH,
                            20,
                            Component.literal(ignored ? "Unignore" : "Ignore"),
                            false,
                            () -> {
                                // The stored state is read again at click time instead of trusting
                                // the label chosen at build time; reopen then rebuilds so the
                                // label matches.
                                if (IgnoredMods.isIgnored(mod.getId())) {
                                    IgnoredMods.unignore(mod.getId());
                                } else {
                                    IgnoredMods.ignore(mod.getId());
                                }
                                reopen();
                            }
                    );
                    this.addRenderableWidget(actionButton);
                    actionButtons.add(actionButton);
                    actionButtonMods.add(mod);
                }

                // Only outdated mods get a Notes button; it opens ChangelogScreen with this screen
                // as its parent.
                if (outdated) {
                    StyledButtonWidget notesButton = new StyledButtonWidget(
                            notesButtonX(),
                            TOP,
                            NOTES_WIDTH,
                            20,
                            Component.literal("Notes"),
                            false,
                            () -> Minecraft.getInstance().gui.setScreen(new ChangelogScreen(this, mod))
                    );
                    this.addRenderableWidget(notesButton);
                    notesButtons.add(notesButton);
                    notesButtonMods.add(mod);
                }

                // Every mod gets a pin button, whatever its status.
                boolean pinned = PinnedMods.isPinned(mod.getId());
                StyledButtonWidget pinButton = new StyledButtonWidget(
                        pinButtonX(),
                        TOP,
                        PIN_WIDTH,
                        20,
                        Component.literal(pinned ? "Unpin" : "Pin"),
                        false,
                        () -> {
                            if (PinnedMods.isPinned(mod.getId())) {
                                PinnedMods.unpin(mod.getId());
                            } else {
                                PinnedMods.pin(mod.getId());
                            }
                            reopen();
                        }
                );
                this.addRenderableWidget(pinButton);
                pinButtons.add(pinButton);
                pinButtonMods.add(mod);
            }
        }

        // The refresh finishes off the client thread, so client.execute moves the rebuild back
        // onto it. The screen is replaced only if an UpdateScreen is still showing. Filter, search
        // and scroll are read from that showing screen when the refresh completes.
        StyledButtonWidget refreshButton = new StyledButtonWidget(this.width / 2 - 100, this.height - 45, 95, 20,
                Component.literal("\u21BB Refresh"), false, () -> {
                Minecraft client = Minecraft.getInstance();

                ModUpdateCheckerClient.refresh()
                        .thenRun(() -> client.execute(() -> {
                            if (client.gui.screen() instanceof UpdateScreen current) {
                                current.reopen();
                            }
                        }));
        });

        this.addRenderableWidget(refreshButton);
        StyledButtonWidget backButton = new StyledButtonWidget(this.width / 2 + 5, this.height - 45, 95, 20,
                Component.literal("\u2190 Back"), false, this::onClose);

        this.addRenderableWidget(backButton);
        // Must run after all buttons exist: it hides rows outside the filter or viewport and moves
        // the rest from their TOP placeholder to their rows.
        updateButtonPositions();
    }

    /**
     * Provider buttons are right-aligned with a 10-pixel margin; at width 400 the slots sit at x
     * 300, 331 and 362, and the action, notes and pin columns follow leftwards at 234, 178 and
     * 126.
     */
    private int providerButtonX(int slot) {
        return this.width - BUTTON_RIGHT - BUTTONS_WIDTH + slot * (BUTTON_WIDTH + BUTTON_GAP);
    }

    private int actionButtonX() {
        return providerButtonX(0) - ACTION_GAP - ACTION_WIDTH;
    }

    private int notesButtonX() {
        return actionButtonX() - ACTION_GAP - NOTES_WIDTH;
    }

    private int pinButtonX() {
        return notesButtonX() - ACTION_GAP - PIN_WIDTH;
    }

    /**
     * Rebuilds this screen with the same parent, filter, search and scroll, which is how ignore,
     * pin and refresh results become visible.
     */
    private void reopen() {
        Minecraft.getInstance().gui.setScreen(new UpdateScreen(parent, activeFilter, searchText, scrollOffset));
    }

    /**
     * Returns three slots in MR, CF, GH order, each null or blank when no link is known. An
     * explicit URL wins; otherwise a Modrinth link is built from the project id and a GitHub link
     * from the repository, and the mod's provider URL fills its provider's slot only if that slot
     * is still empty.
     */
    private String[] getProviderUrls(ModUpdate mod) {
        String[] urls = new String[]{
                mod.getModrinthUrl(),
                mod.getCurseForgeUrl(),
                mod.getGithubUrl()
        };
        if ((urls[0] == null || urls[0].isBlank())
                && mod.getProjectId() != null
                && !mod.getProjectId().isBlank()) {
            urls[0] = "https://modrinth.com/mod/" + mod.getProjectId();
        }
        if ((urls[2] == null || urls[2].isBlank())
                && mod.getGithubRepository() != null
                && !mod.getGithubRepository().isBlank()) {
            String repository = mod.getGithubRepository().trim();
            if (repository.startsWith("https://") || repository.startsWith("http://")) {
                urls[2] = repository;
            } else {
                urls[2] = "https://github.com/" + repository.replaceAll("^/+", "");
            }
        }
        if (mod.getProvider() != null && mod.getProviderUrl() != null && !mod.getProviderUrl().isBlank()) {
            // Maps the provider to its slot; as a switch expression with no default it must name
            // every provider constant.
            int slot = switch (mod.getProvider()) {
                case MODRINTH -> 0;
                case CURSEFORGE -> 1;
                case GITHUB -> 2;
            };
            if (urls[slot] == null || urls[slot].isBlank()) {
                urls[slot] = mod.getProviderUrl();
            }
        }
        return urls;
    }

    private void createFilterButton(String name, Filter filter, int x, int y, int width) {
        StyledButtonWidget button = new StyledButtonWidget(
                x, y, width, 20, Component.literal(name), activeFilter == filter,
                () -> Minecraft.getInstance().gui.setScreen(new UpdateScreen(parent, filter, searchText, 0))
        );
        this.addRenderableWidget(button);
    }

    /**
     * Matches the trimmed query case-insensitively against name or id, then applies the filter.
     * The sort is stable and puts pinned mods first (false sorts before true), so each group keeps
     * the checker's order. An empty query matches everything; a null shared list gives an empty
     * result.
     */
    private List<ModUpdate> getVisibleMods() {
        List<ModUpdate> allMods = ModUpdateCheckerClient.MOD_UPDATES;
        List<ModUpdate> result = new ArrayList<>();
        if (allMods == null) {
            return result;
        }

        String query = searchText.trim().toLowerCase(Locale.ROOT);
        for (ModUpdate mod : allMods) {
            if (!query.isEmpty()) {
                String name = mod.getName().toLowerCase(Locale.ROOT);
                String id = mod.getId().toLowerCase(Locale.ROOT);
                if (!name.contains(query) && !id.contains(query)) {
                    continue;
                }
            }

            boolean ignored = IgnoredMods.isIgnored(mod.getId());
            boolean matches = switch (activeFilter) {
                case ALL -> true;
                case UPDATES -> mod.getStatus() == ModUpdate.Status.OUTDATED && !ignored;
                case IGNORED -> ignored;
                case PINNED -> PinnedMods.isPinned(mod.getId());
            };

            if (matches) {
                result.add(mod);
            }
        }
        result.sort(Comparator.comparing(mod -> !PinnedMods.isPinned(mod.getId())));
        return result;
    }

    /**
     * Row y comes from the mod's index in the visible list, so a button follows its mod when
     * filtering changes rows. A button is shown and clickable only if fully inside the viewport:
     * with height 300 and no scroll, rows start at y 75, 99 and so on, and row 5 (y 195, bottom
     * 215) is the last that fits above 225.
     */
    private void positionButton(StyledButtonWidget button, ModUpdate mod, List<ModUpdate> visibleMods, int x) {
        int visibleIndex = visibleMods.indexOf(mod);
        // Filtered-out mods are both hidden and deactivated so their buttons cannot be clicked.
        if (visibleIndex == -1) {
            button.visible = false;
            button.active = false;
            return;
        }

        int y = TOP + (visibleIndex * ROW_HEIGHT) - scrollOffset;
        button.setX(x);
        button.setY(y);

        boolean visible = y >= TOP && y + 20 <= this.height - BOTTOM;
        button.visible = visible;
        button.active = visible;
    }

    /**
     * Computes the visible list once and places every button from it; called at the end of init,
     * on each search edit and on each scroll.
     */
    private void updateButtonPositions() {
        List<ModUpdate> visibleMods = getVisibleMods();
        for (int i = 0; i < providerButtons.size(); i++) {
            positionButton(providerButtons.get(i), providerButtonMods.get(i), visibleMods,
                    providerButtonX(providerButtonSlots.get(i)));
        }
        for (int i = 0; i < actionButtons.size(); i++) {
            positionButton(actionButtons.get(i), actionButtonMods.get(i), visibleMods, actionButtonX());
        }
        for (int i = 0; i < notesButtons.size(); i++) {
            positionButton(notesButtons.get(i), notesButtonMods.get(i), visibleMods, notesButtonX());
        }
        for (int i = 0; i < pinButtons.size(); i++) {
            positionButton(pinButtons.get(i), pinButtonMods.get(i), visibleMods, pinButtonX());
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Outside the list area the scroll goes to the default handler, so widgets above and below
        // the list still receive it.
        if (mouseY < TOP || mouseY > this.height - BOTTOM) {
            return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
        }

        List<ModUpdate> visibleMods = getVisibleMods();
        int viewportHeight = this.height - TOP - BOTTOM;
        int contentHeight = visibleMods.size() * ROW_HEIGHT;
        // Scrolling stops when the last row meets the viewport bottom: 10 rows (240 pixels) in a
        // 150-pixel viewport allow an offset of 90, and a list that fits allows none.
        int maxScroll = Math.max(0, contentHeight - viewportHeight);

        // One wheel notch (verticalAmount 1) moves 36 pixels, one and a half rows; positive
        // amounts scroll toward the top.
        scrollOffset -= (int) (verticalAmount * ROW_HEIGHT * 1.5);

        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }

        updateButtonPositions();
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
        // The panorama is drawn here, before the widgets, because extractBackground skips the
        // background for a TitleScreen parent.
        if (parent instanceof TitleScreen) {
            this.renderMenuBackground(graphics, mouseX, mouseY, tickDelta);
        }
        super.extractRenderState(graphics, mouseX, mouseY, tickDelta);

        graphics.text(
                getFont(),
                Component.literal("Mod Updates"),
                20,
                14,
                0xFFFFFFFF,
                true
        );

        // Counts outdated, unignored mods across all mods, regardless of the current filter and
        // search.
        int updateCount = countUnignoredUpdates();
        String updateText = updateCount == 0
                ? "No updates available"
                : updateCount + " update" + (updateCount == 1 ? "" : "s") + " available";

        graphics.text(
                getFont(),
                Component.literal(updateText),
                20,
                28,
                updateCount > 0 ? 0xFFFFAA00 : 0xFF55FF55,
                true
        );

        List<ModUpdate> visibleMods = getVisibleMods();
        int viewportBottom = this.height - BOTTOM;

        // When nothing matches, the message depends on the filter, and the row loop and scrollbar
        // are skipped; the summary line is still drawn.
        if (visibleMods.isEmpty()) {
            String emptyText = switch (activeFilter) {
                case ALL -> "No mods match your search.";
                case UPDATES -> "No unignored updates available.";
                case IGNORED -> "No ignored mods.";
                case PINNED -> "No pinned mods yet. Use Pin to keep mods at the top.";
            };
            graphics.centeredText(getFont(), Component.literal(emptyText), this.width / 2, 105, 0xFFFFFFFF);
            renderSummary(graphics);
            return;
        }

        // Row text is clipped left of the pin column so long version strings do not run under the
        // buttons; at width 400 that edge is x 119.
        int textRight = Math.max(20, pinButtonX() - 7);
        graphics.enableScissor(10, TOP, textRight, viewportBottom);
        for (int i = 0; i < visibleMods.size(); i++) {
            ModUpdate mod = visibleMods.get(i);
            int y = TOP + (i * ROW_HEIGHT) - scrollOffset;
            String text;
            int color = 0xFFFFFFFF;

            switch (mod.getStatus()) {
                case CHECKING -> {
                    text = mod.getName() + " - Checking...";
                    color = 0xFFFFFF55;
                }
                case UP_TO_DATE -> {
                    text = "\u2713 " + mod.getName() + "  " + mod.getInstalledVersion() + " - Up to date";
                    color = 0xFF55FF55;
                }
                case OUTDATED -> {
                    String latest = mod.getLatestVersion() == null ? "Unknown" : mod.getLatestVersion();
                    String channel = mod.getLatestChannel() == null ? "" : " [" + mod.getLatestChannel() + "]";
                    String fileSuffix = mod.isSameVersionDifferentFile() ? " (new file)" : "";
                    text = "\u26A0 " + mod.getName() + "  " + mod.getInstalledVersion()
                            + " \u2192 " + latest + fileSuffix + channel;
                    color = 0xFFFFAA00;
                }
                case UNKNOWN -> {
                    text = "? " + mod.getName() + " - Unknown";
                    color = 0xFFFFFF55;
                }
                case ERROR -> {
                    text = "? " + mod.getName() + " - Check failed";
                    color = 0xFFFF5555;
                }
                // Any status not listed above falls back to the bare name in white.
                default -> text = mod.getName();
            }

            if (PinnedMods.isPinned(mod.getId())) {
                text = "\u2605 " + text;
            }

            // Ignored styling comes last, so its grey overrides the status color; a pinned,
            // ignored, outdated mod reads "★ ⚠ name ... [Ignored]" in grey.
            if (IgnoredMods.isIgnored(mod.getId())) {
                text += " [Ignored]";
                color = 0xFFAAAAAA;
            }

            // Rows starting up to one row above TOP are still drawn so a partly scrolled-out row
            // shows its lower part; the scissor clips the rest.
            if (y >= TOP - ROW_HEIGHT && y <= viewportBottom) {
                graphics.text(getFont(), text, 20, y, color, true);
            }
        }
        graphics.disableScissor();

        int viewportHeight = viewportBottom - TOP;
        int contentHeight = visibleMods.size() * ROW_HEIGHT;
        if (contentHeight > viewportHeight) {
            // Thumb size is proportional to the visible fraction, at least 20 pixels: a 150-pixel
            // viewport over 240 pixels of content gives 93, and at offset 90 the thumb starts at y
            // 75 + 57 = 132, ending at the viewport bottom, 225.
            int scrollbarHeight = Math.max(20, (int) ((double) viewportHeight * viewportHeight / contentHeight));
            int maxScroll = contentHeight - viewportHeight;
            int scrollbarY = TOP + (maxScroll > 0
                    ? (int) ((double) scrollOffset / maxScroll * (viewportHeight - scrollbarHeight))
                    : 0);
            graphics.fill(this.width - 6, scrollbarY,
                    this.width - 2, scrollbarY + scrollbarHeight, 0xFFFFFFFF);
        }

        renderSummary(graphics);
    }

    private int countUnignoredUpdates() {
        int count = 0;
        List<ModUpdate> mods = ModUpdateCheckerClient.MOD_UPDATES;
        if (mods == null) {
            return 0;
        }
        for (ModUpdate mod : mods) {
            if (mod.getStatus() == ModUpdate.Status.OUTDATED && !IgnoredMods.isIgnored(mod.getId())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts across all mods regardless of filter. Pinned counts every pinned mod, while an
     * ignored mod is counted only as ignored and not by status; Unknown merges UNKNOWN and ERROR,
     * and CHECKING mods fall in no bucket.
     */
    private void renderSummary(GuiGraphicsExtractor graphics) {
        int upToDate = 0;
        int outdated = 0;
        int unknown = 0;
        int ignored = 0;
        int pinned = 0;
        List<ModUpdate> mods = ModUpdateCheckerClient.MOD_UPDATES;
        if (mods != null) {
            for (ModUpdate mod : mods) {
                if (PinnedMods.isPinned(mod.getId())) {
                    pinned++;
                }
                if (IgnoredMods.isIgnored(mod.getId())) {
                    ignored++;
                    continue;
                }
                switch (mod.getStatus()) {
                    case UP_TO_DATE -> upToDate++;
                    case OUTDATED -> outdated++;
                    case UNKNOWN, ERROR -> unknown++;
                }
            }
        }

        String summary = "Up to date: " + upToDate
                + "   Updates: " + outdated
                + "   Unknown: " + unknown
                + "   Ignored: " + ignored
                + "   Pinned: " + pinned;
        graphics.centeredText(getFont(), summary, this.width / 2, this.height - 65, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        // Returns to the screen this one was first opened from, even after rebuilds, since each
        // rebuild passes the same parent along.
        Minecraft.getInstance().gui.setScreen(parent);
    }
}
