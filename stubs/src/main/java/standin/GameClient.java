// Stand-in for the game client and Forge's mod loading: loads the named mod classes on a game folder,
// shows the title screen at 854x480 and takes typed commands (render, click, scroll, type, wait, quit).
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

public final class GameClient {
    /** Usage: GameClient --gameDir DIR MOD_CLASS...; commands come from standard input. */
    public static void main(String[] args) throws Exception {
        run(new BufferedReader(new InputStreamReader(System.in)), args);
    }

    public static void run(BufferedReader input, String... args) throws Exception {
        Minecraft game = Minecraft.getInstance();
        game.gui.listeners.clear();
        int first = 0;
        if (args.length > 1 && args[0].equals("--gameDir")) {
            FMLPaths.loadAbsolutePaths(Path.of(args[1]));
            first = 2;
        }
        for (String name : Arrays.copyOfRange(args, first, args.length)) {
            load(game, Class.forName(name));
        }
        game.gui.setScreen(new TitleScreen());

        int mouseX = 0;
        int mouseY = 0;
        for (String line; (line = input.readLine()) != null; ) {
            game.runTasks();
            String[] words = line.trim().split("\\s+");
            Screen screen = game.gui.screen();
            if (words[0].equals("click") || words[0].equals("scroll")) {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
            }
            switch (words[0]) {
                case "render" -> {
                    GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                    screen.extractRenderState(graphics, mouseX, mouseY, 0);
                    System.out.println(screen.getClass().getSimpleName());
                    graphics.texts().forEach(System.out::println);
                }
                case "click" -> screen.mouseClicked(mouseX, mouseY);
                case "scroll" -> screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(words[3]));
                case "type" -> line.substring(Math.min(line.length(), line.indexOf("type") + 5))
                        .chars().forEach(character -> screen.charTyped((char) character));
                case "wait" -> {
                    Thread.sleep(Long.parseLong(words[1]));
                    game.runTasks();
                }
                case "quit" -> { return; }
                default -> System.out.println("unknown command: " + line);
            }
        }
    }

    /** As Forge: constructs a @Mod class; registers a client subscriber's @SubscribeEvent methods. */
    private static void load(Minecraft game, Class<?> type) throws ReflectiveOperationException {
        if (type.isAnnotationPresent(Mod.class)) {
            type.getDeclaredConstructor().newInstance();
        }
        // The bus and modid are never read here, so every client subscriber's static methods hear
        // the screen events; Forge instead sends events for Bus.MOD subscribers on the mod's own
        // bus.
        Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
        if (subscriber == null || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) return;
        for (Method method : type.getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
            Class<?> eventType = method.getParameterTypes()[0];
            game.gui.listeners.add(event -> {
                if (!eventType.isInstance(event)) return;
                try {
                    method.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }
}
