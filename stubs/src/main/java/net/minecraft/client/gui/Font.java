// Stand-in for the game's font: draws nothing; each character is 6 px wide and a line 9 px high.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }

    /** Breaks at each line break, then between words; a word wider than the line is cut. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        // Widths are counted in characters here, at least one per line, so a maxWidth of 200 fits
        // 33; the game's font measures each glyph instead.
        int max = Math.max(1, maxWidth / 6);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (joined.length() <= max) {
                    line = joined;
                    continue;
                }
                if (!line.isEmpty()) lines.add(new FormattedCharSequence(line));
                for (line = word; line.length() > max; line = line.substring(max)) {
                    lines.add(new FormattedCharSequence(line.substring(0, max)));
                }
            }
            lines.add(new FormattedCharSequence(line));
        }
        return lines;
    }
}
