// Stand-in for the game's screen holder, with the event bus that Forge posts screen events on.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.ScreenEvent;

public class Gui {
    public final List<Consumer<Object>> listeners = new ArrayList<>();
    private Screen screen;

    public Screen screen() {
        return screen;
    }

    /** As in the game: sizes the screen, clears and builds its widgets, then posts ScreenEvent.Init.Post. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        // Always 854 by 480 here, while the game sizes each screen to the window's scaled size.
        screen.init(854, 480);
        ScreenEvent.Init.Post event = new ScreenEvent.Init.Post(screen);
        for (Consumer<Object> listener : listeners) {
            listener.accept(event);
        }
    }
}
