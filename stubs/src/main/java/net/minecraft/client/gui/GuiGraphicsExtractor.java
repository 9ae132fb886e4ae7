// Stand-in for the game's draw list: renders nothing and keeps each text drawn in the frame as "X Y text".
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphicsExtractor {
    private final List<String> texts = new ArrayList<>();
    private int[] scissor;

    public List<String> texts() {
        return texts;
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        // Text wholly outside the scissor area is clipped away, as the game does.
        if (scissor == null || x < scissor[2] && x + font.width(text) > scissor[0]
                && y < scissor[3] && y + font.lineHeight > scissor[1]) {
            texts.add(x + " " + y + " " + text);
        }
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.text(), x, y, color, shadow);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        // One area at a time: a new enableScissor replaces the last and disableScissor clears it,
        // whereas the game's graphics keep a stack and intersect nested areas.
        scissor = new int[]{x1, y1, x2, y2};
    }

    public void disableScissor() {
        scissor = null;
    }
}
