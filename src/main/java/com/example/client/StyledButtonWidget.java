/*
 * Draws a flat button and runs the given Runnable when pressed; the selected flag and the handler
 * are fixed at construction.
 */
package com.example.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.network.chat.Component;

/**
 * The screens' button: a plain box, lighter while hovered, outlined while selected, dimmed while
 * inactive, with its message centred.
 */
public class StyledButtonWidget extends AbstractButton {
    private final boolean selected;
    private final Runnable onPress;

    public StyledButtonWidget(int x, int y, int width, int height, Component message, boolean selected,
            Runnable onPress) {
        super(x, y, width, height, message);
        this.selected = selected;
        this.onPress = onPress;
    }

    @Override
    public void onPress() {
        onPress.run();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        if (selected) {
            // The outline is a fill one pixel larger on every side, drawn first so the background
            // covers all of it but the border.
            graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF55AAFF);
        }
        // An inactive button takes the dark colour even while hovered.
        int background = !active ? 0xFF202020 : isHovered() ? 0xFF505050 : 0xFF303030;
        // The message is drawn grey on an inactive button and white otherwise.
        graphics.fill(x, y, x + width, y + height, background);
        // The 8 px high text is centred: on a 20 px button it starts 6 px below the top.
        graphics.centeredText(Minecraft.getInstance().font, getMessage(), x + width / 2, y + (height - 8) / 2,
                active ? 0xFFFFFFFF : 0xFF808080);
    }
}
