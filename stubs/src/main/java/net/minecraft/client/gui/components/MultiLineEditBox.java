// Stand-in for the game's text box: typed characters, a character limit, a placeholder and a value listener.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class MultiLineEditBox extends AbstractWidget {
    private final Component placeholder;
    private String value = "";
    private int characterLimit = Integer.MAX_VALUE;
    private Consumer<String> valueListener = value -> { };

    private MultiLineEditBox(Builder builder, int width, int height, Component message) {
        super(builder.x, builder.y, width, height, message);
        this.placeholder = builder.placeholder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void setCharacterLimit(int limit) {
        characterLimit = limit;
    }

    /** Typed text comes a line at a time: it never holds a line break. */
    public void setLineLimit(int limit) {
    }

    public void setValue(String value) {
        this.value = value;
        valueListener.accept(value);
    }

    public void setValueListener(Consumer<String> listener) {
        valueListener = listener;
    }

    @Override
    public boolean charTyped(char character) {
        // A character past the limit is refused whole, and any other is appended at the end; the
        // game's box also has a cursor, selection and deletion, which this one lacks.
        if (value.length() >= characterLimit) return false;
        setValue(value + character);
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        String shown = value.isEmpty() ? placeholder.getString() : value;
        graphics.text(font, shown, getX() + 4, getY() + 6, value.isEmpty() ? 0xFF808080 : 0xFFE0E0E0, false);
    }

    public static class Builder {
        private int x;
        private int y;
        private Component placeholder = Component.literal("");

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setPlaceholder(Component placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        /**
         * Both setShowBackground and setShowDecorations ignore their argument here, while the
         * game's builder uses them to choose what the box draws.
         */
        public Builder setShowBackground(boolean show) {
            return this;
        }

        public Builder setShowDecorations(boolean show) {
            return this;
        }

        public MultiLineEditBox build(Font font, int width, int height, Component message) {
            return new MultiLineEditBox(this, width, height, message);
        }
    }
}
